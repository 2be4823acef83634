// Stand-in for the eldero real-name verification service (com.eldero.android.utils.RealNameUtils): no
// government register is reachable, so it checks what it is given: a name, and an 18-character resident ID
// number (GB 11643: region, a real birth date, the ISO 7064 check character); the validity end, when given
// as yyyyMMdd or yyyy-MM-dd, must not be past.
package com.eldero.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class RealNameUtils {
    private static final RealNameUtils INSTANCE = new RealNameUtils();

    public static RealNameUtils getInstance() {
        return INSTANCE;
    }

    public void setRealName(String idCard, String name, String cardType, String mobile, String extra,
                            String startTime, String endTime, RealCallBack callBack) {
        if (name == null || name.trim().isEmpty()) {
            callBack.onFail("姓名不能为空");
        } else if (!validId(idCard)) {
            callBack.onFail("身份证号码有误");
        } else if (expired(endTime)) {
            callBack.onFail("身份证已过期");
        } else {
            callBack.onSuccess(UUID.randomUUID().toString(), "实名认证通过");
        }
    }

    private static boolean validId(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[0-9Xx]")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            if (f.parse(id.substring(6, 14)).after(new Date())) return false;
        } catch (ParseException e) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weight[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean expired(String end) {
        if (end == null) return false;
        String digits = end.replace("-", "").replace(".", "");
        if (!digits.matches("\\d{8}")) return false;
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(digits).getTime() + 86400000L < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
