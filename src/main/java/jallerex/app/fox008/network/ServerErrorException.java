/*
 * Checked exception CustomerHttpClient throws for non-200 status codes, or when a download
 * response has no content stream.
 */
package jallerex.app.fox008.network;

public class ServerErrorException extends Exception {

    private static final long serialVersionUID = -2505927758876618296L;

    public ServerErrorException(String msg) {
        super(msg);
    }

    public ServerErrorException(String erroMessage, Throwable throwable) {
        super(erroMessage, throwable);
    }

    public ServerErrorException(Throwable throwable) {
        super(throwable);
    }
}
