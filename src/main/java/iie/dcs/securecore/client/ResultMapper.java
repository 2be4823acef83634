package iie.dcs.securecore.client;

import iie.dcs.securecore.data.ResultCode;

/** Maps the management server's result (0 success, 1 not logged in, else a failure) to a ResultCode value. */
final class ResultMapper {
    private ResultMapper() {
    }

    static long convert(long body) {
        if (body == 0L) {
            return ResultCode.SAR_OK.value();
        }
        return body == 1L ? ResultCode.SAR_SERVERNOLOGINAUTH.value() : ResultCode.SAR_FAIL.value();
    }
}
