// Stand-in for DSBridge's CompletionHandler: how a Java method answers an async call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
