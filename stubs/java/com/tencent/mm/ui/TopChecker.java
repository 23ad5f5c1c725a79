// Stand-in for the pull-down list's top checker (com.tencent.mm.ui, obfuscated c in the app): says whether the list is scrolled to its top.
package com.tencent.mm.ui;

public interface TopChecker {

	boolean isAtTop();
}
