package com.pririrex.jniencryptlibrary;

public final class R {
  private R() {}
}
