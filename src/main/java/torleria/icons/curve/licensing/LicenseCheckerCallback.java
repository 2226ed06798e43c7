package torleria.icons.curve.licensing;

/**
 * Receives the result of {@link LicenseChecker#checkAccess(LicenseCheckerCallback)}. Exactly one
 * method is called per check, on the main thread.
 */
public interface LicenseCheckerCallback {

    /**
     * Access is allowed: a signed licensed answer was verified, or one was stored earlier.
     *
     * @param response {@link ServerPolicy#LICENSED}
     */
    void onLicensed(int response);

    /**
     * Access is refused: {@link ServerPolicy#NOT_LICENSED}, or {@link ServerPolicy#RETRY} when
     * the licensing service or its server could not answer and the check is worth repeating.
     *
     * @param response the policy code
     */
    void onLicenseFailed(int response);

    /**
     * The check itself is broken and access is refused: the server's application error code
     * (3 not market managed, 0x102 invalid package name, 0x103 non-matching uid), or
     * {@link LicenseChecker#ERROR_INVALID_PUBLIC_KEY}.
     *
     * @param response the error code
     */
    void onLicenseError(int response);
}
