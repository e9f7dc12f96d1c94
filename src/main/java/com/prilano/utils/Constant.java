package com.prilano.utils;

/** Implemented by the activities; they use none of its members, so it holds none. */
public interface Constant {
}
