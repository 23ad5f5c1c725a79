/*
 * Empty final class in the util package with no declared members.
 */
package com.fentedor.util;

public final class AppInfo {
}
