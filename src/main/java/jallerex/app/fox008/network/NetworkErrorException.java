/*
 * Checked exception CustomerHttpClient throws when a request fails with an I/O error; the
 * constructors take a message, a message with a cause, or a cause alone.
 */
package jallerex.app.fox008.network;

public class NetworkErrorException extends Exception{
    
    private static final long serialVersionUID = 6762655559078303823L;

    public NetworkErrorException(String msg){
        super(msg);
    }
    
    public NetworkErrorException(String erroMessage, Throwable throwable){
        super(erroMessage, throwable);
    }
    
    public NetworkErrorException(Throwable throwable){
        super(throwable);
    }
}
