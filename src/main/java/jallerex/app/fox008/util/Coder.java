package jallerex.app.fox008.util;

/**
 * 编码组件的基类(DESCoder 继承它；Base64 用 android.util.Base64)
 */
public abstract class Coder {
}
