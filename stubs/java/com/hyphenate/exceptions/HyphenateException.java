// Stand-in for the Easemob chat SDK (not served by any registry): checked error of SDK calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
}
