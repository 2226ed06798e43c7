package torleria.icons.curve.util.billing;

/**
 * The outcome of a billing operation. Response 0 is success; positive codes come from the billing
 * service and negative codes (-1001 and below) from this helper.
 */
public class IabResult {

    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ": " + describe(response) + ")";
    }

    /**
     * A short name for a response code, used only for the readable form.
     */
    static String describe(int response) {
        switch (response) {
            case 0: return "OK";
            case -1005: return "User cancelled";
            default: return "Error";
        }
    }
}
