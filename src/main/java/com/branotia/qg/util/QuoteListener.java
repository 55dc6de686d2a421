package com.branotia.qg.util;

import java.util.Observer;

/**
 * Marks an observer of a security that wants live quotes.
 */
public interface QuoteListener extends Observer {
}
