// Stand-in for DSBridge's OnReturnValue: receives what the page returns for a callHandler call.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
