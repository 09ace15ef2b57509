package app.fleet;

public class ErrorFormatter {
    /**
     * Prefixes the exception text with the name of the API that failed, e.g. "RENT: 500 Server Error".
     */
    public static String format(Exception ex, String apiName) {
        String message = ex.getMessage() != null ? ex.getMessage() : ex.getClass().getSimpleName();
        return apiName + ": " + message;
    }
}
