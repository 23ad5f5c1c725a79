// Stand-in for the pull-down list's BottomChecker (com.tencent.mm.ui): says whether the list is scrolled to its bottom.
package com.tencent.mm.ui;

public interface BottomChecker {

	boolean isAtBottom();
}
