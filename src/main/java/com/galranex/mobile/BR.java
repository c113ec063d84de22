package com.galranex.mobile;

// Ids of the data binding variables (the data binding compiler's BR class).
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
