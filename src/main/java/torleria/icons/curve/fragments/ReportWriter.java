package torleria.icons.curve.fragments;

/**
 * Implemented by the activity that sends icon requests: RequestFragment calls prepare when the
 * request starts and appendTo once the archive is written.
 */
public interface ReportWriter {

    /**
     * Shows that the request is being prepared.
     */
    void prepare();

    /**
     * Sends the request; the text names each requested app.
     */
    void appendTo(StringBuilder stringBuilder);
}
