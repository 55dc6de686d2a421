package com.branotia.qg.util;

import java.util.Observer;

/**
 * A window that observes its securities and is refreshed on each change.
 */
public interface Refreshable extends Observer {
}
