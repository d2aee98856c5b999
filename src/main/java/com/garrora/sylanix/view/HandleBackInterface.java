package com.garrora.sylanix.view;

/**
 * A fragment that may consume the back press before its activity does.
 */
public interface HandleBackInterface {
    /**
     * @return true when the back press was consumed
     */
    boolean onBackPressed();
}
