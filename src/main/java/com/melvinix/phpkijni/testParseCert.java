/*
 * Decodes an embedded Base64 string once, then starts 30 threads that each parse those same bytes
 * 1000 times through threadrun. The threads are named "30" down to "1", and all of them share one
 * byte array. main returns right after starting them, while the running threads keep the JVM
 * alive.
 */
package com.melvinix.phpkijni;

import java.io.IOException;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class testParseCert {
    public static BASE64Decoder jdk_decoder64 = new BASE64Decoder();
    public static void main(String[] args) throws IOException {
        String inputStr = "MIIByDCCAWygAwIBAgIFE3VoliMwDAYIKoEcz1UBg3UFADBXMQswCQYDVQQGDAJDTjEPMA0GA1UECAwG5YyX5LqsMQ8wDQYDVQQHDAbljJfkuqwxEjAQBgNVBAMMCeWFrOWuiemDqDESMBAGA1UECgwJ5YWs5a6J6YOoMB4XDTEzMDgwNTAwMDAwMFoXDTMzMDgwNTAwMDAwMFowWjELMAkGA1UEBgwCQ04xDzANBgNVBAgMBuS4iua1tzEPMA0GA1UEBwwG5LiK5rW3MRUwEwYDVQQDDAzlhazlronkuInmiYAxEjAQBgNVBAoMCeWFrOWuiemDqDBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABApL+Qs93Igen94gD/gxoi5NAY/gnHkpHKjHkCP3EPyWvvWu3rYYYnT6PpGgZpav526aDL8wWRGsmL+0iWdTQaSjIDAeMA8GA1UdEwQIMAYBAf8CAQAwCwYDVR0PBAQDAgEGMAwGCCqBHM9VAYN1BQADSAAwRQIgH2n6oVYIXR0hoCD0cd1Q9BSp/8uWnj/+H/cG7TveCBMCIQCLdvP+v8U6ABabzrZuUZrdEeB2VIap35sR07xqvokl6w==";
        byte[] b  = jdk_decoder64.decodeBuffer(inputStr);
        for (int i =30;i>0;i--){
            Thread thread = new Thread(new threadrun(i+"",b,1000));
            thread.start();
        }
    }
}
