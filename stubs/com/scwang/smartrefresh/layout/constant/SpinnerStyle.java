package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle: how a header/footer moves in. */
public enum SpinnerStyle { Translate, Scale }
