// Host platform stand-in: business exception.
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    private final transient ErrorCode errorCode;

    public KDBizException(ErrorCode errorCode, Object... args) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
