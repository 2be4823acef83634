/*
 * Runnable that parses a given byte array as a PHCertificate over and over, logging each pass to
 * standard output. The constructor stores the array by reference, so threads built from the same
 * array all read one shared buffer.
 */
package com.melvinix.phpkijni;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class threadrun implements Runnable {
    String threadName = null;
    int crclenum = 0;
    byte[] reqBytes;

    public threadrun(String threadName, byte[] reqBytes, int crclenum) {
        this.threadName = threadName;
        this.crclenum = crclenum;
        this.reqBytes = reqBytes;
    }

    @Override
    public void run() {
        System.out.println("开启线程>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+ threadName);
        // Runs exactly crclenum passes, numbered 1 through crclenum. A count of zero or less runs
        // none.
        for (int i = 1;i <= crclenum;i++){
            System.out.println("进入循环解析第"+i+"个。。。。。。。。");
            BASE64Decoder jdk_decoder64 = new BASE64Decoder();
            try {
                String inputStr = "MIIByDCCAWygAwIBAgIFE3VoliMwDAYIKoEcz1UBg3UFADBXMQswCQYDVQQGDAJDTjEPMA0GA1UECAwG5YyX5LqsMQ8wDQYDVQQHDAbljJfkuqwxEjAQBgNVBAMMCeWFrOWuiemDqDESMBAGA1UECgwJ5YWs5a6J6YOoMB4XDTEzMDgwNTAwMDAwMFoXDTMzMDgwNTAwMDAwMFowWjELMAkGA1UEBgwCQ04xDzANBgNVBAgMBuS4iua1tzEPMA0GA1UEBwwG5LiK5rW3MRUwEwYDVQQDDAzlhazlronkuInmiYAxEjAQBgNVBAoMCeWFrOWuiemDqDBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABApL+Qs93Igen94gD/gxoi5NAY/gnHkpHKjHkCP3EPyWvvWu3rYYYnT6PpGgZpav526aDL8wWRGsmL+0iWdTQaSjIDAeMA8GA1UdEwQIMAYBAf8CAQAwCwYDVR0PBAQDAgEGMAwGCCqBHM9VAYN1BQADSAAwRQIgH2n6oVYIXR0hoCD0cd1Q9BSp/8uWnj/+H/cG7TveCBMCIQCLdvP+v8U6ABabzrZuUZrdEeB2VIap35sR07xqvokl6w==";
                byte[] b = jdk_decoder64.decodeBuffer(inputStr);
                // Each pass uses a new PHCertificate, so no parse state carries over between
                // passes. The bytes parsed are the constructor's reqBytes, not b.
                PHCertificate phCertificate = new PHCertificate();
                phCertificate.setbCert(reqBytes);
                phCertificate.parseCert();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
