package iie.dcs.securecore.comm;

import iie.dcs.securecore.data.ResultCode;

/** Maps the key server's status to a ResultCode value: 0 success, 1 not logged in, 2 login refused, 3 no such key. */
public final class ServerError {
    private ServerError() {
    }

    public static long checkServerStatus(long status) {
        if (status == 0L) {
            return ResultCode.SAR_OK.value();
        } else if (status == 1L) {
            return ResultCode.SAR_SERVERNOLOGINAUTH.value();
        } else if (status == 2L) {
            return ResultCode.SAR_SERVERAUTHERR.value();
        } else if (status == 3L) {
            return ResultCode.SAR_SERVERKEYNOTEXIST.value();
        }
        return ResultCode.SAR_SERVERPARSERESPONSEERR.value();
    }
}
