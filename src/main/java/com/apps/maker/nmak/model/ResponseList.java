/*
 * Generic holder in which the type argument decides what Gson builds for each list element.
 */
package com.apps.maker.nmak.model;

import java.util.List;

/**
 * A server reply that carries a list, filled by Gson from {"data": [...]}.
 */
public class ResponseList<T> {

    public List<T> data;
}
