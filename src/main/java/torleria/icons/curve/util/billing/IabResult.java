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
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception during initialization";
            case -1002: return "Bad response received";
            case -1004: return "Send intent failed";
            case -1005: return "User cancelled";
            case -1006: return "Unknown purchase response";
            case -1007: return "Missing token";
            case -1008: return "Unknown error";
            default: return "Unknown response";
        }
    }
}
