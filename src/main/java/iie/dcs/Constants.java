package iie.dcs;

/** The SDK's result codes for its HTTP calls and app update. */
public final class Constants {
    private Constants() {
    }

    public enum SCResultCode {
        SUCCESS(0), APP_UPDATE_SUCCEED(0x3001), APP_UPDATE_FAIL(0x3002);

        private final int value;

        SCResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
