package com.garrora.sylanix.event;

/**
 * Posted when a picture book has been read, so the book list can mark it.
 */
public class ReadInfoUpdateEvent {
    private boolean haveRead;

    public ReadInfoUpdateEvent(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    @Override
    public String toString() {
        return "ReadInfoUpdateEvent{haveRead=" + haveRead + '}';
    }
}
