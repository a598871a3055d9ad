/*
 * Every subscriber with onEvent(ApiError) receives every error, so each one compares
 * getRequestType() with the ordinal it sent before acting.
 */
package unnamed;

/**
 * Posted instead of a reply when a call fails: the request type it belongs to, the gateway's code
 * and message, and the refusal's data as JSON when the gateway sent any.
 */
public class ApiError {

    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    private int requestType;
    private String errorCode;
    private String errorMsg;
    /**
     * JSON text of the refusal's data. AddressPresenter parses it as UserAddressDO.
     */
    private String data;

    public ApiError(int requestType, String errorCode, String errorMsg, String data) {
        this.requestType = requestType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getData() {
        return data;
    }

    /**
     * True only for the exact code FAIL_SYS_SESSION_EXPIRED. A null code gives false.
     */
    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(errorCode);
    }
}
