/*
 * Lists server result codes 0 to 7. Each code has a message as sent by the remote server and a
 * message for display, and every constant uses the same text for both. The setters change the
 * shared enum constants, so any change is seen everywhere in the process.
 */
package jallerex.app.fox008.defines;

/**
 * 交易Id
 */
public enum ProcessId {

    /** 成功 */
    Success(0, "成功", "成功"),
    /** 身份验证错误 */
    AuthenticationError(1, "身份验证错误", "身份验证错误"),
    /** 帐号被冻结 */
    AccountFrozen(2, "帐号被冻结", "帐号被冻结"),
    /** 彩种错误 */
    LotteryIdError(3, "彩种错误", "彩种错误"),
    /** 不支持该业务请求 */
    TransactionCodeError(4, "不支持该业务请求", "不支持该业务请求"),
    /** 请求参数错误 */
    RequestParameterError(5, "请求参数错误", "请求参数错误"),
    /** 消息序号错误 */
    MessageIndexError(6, "消息序号错误", "消息序号错误"),
    /** 系统错误 */
    SystemError(7, "系统错误", "系统错误");

    /**
     * The id is boxed, so getId returns an Integer and callers compare it with equals rather than
     * ==.
     */
    ProcessId(Integer id, String remoteServerMsg, String msg) {
        this.id = id;
        this.remoteServerMsg = remoteServerMsg;
        this.msg = msg;
    }

    public Integer getId() {
        return id;
    }

    public String getRemoteServerMsg() {
        return remoteServerMsg;
    }

    public void setRemoteServerMsg(String remoteServerMsg) {
        this.remoteServerMsg = remoteServerMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    private Integer id;

    private String remoteServerMsg;

    private String msg;
}
