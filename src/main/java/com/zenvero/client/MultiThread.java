/*
 * Prints a banner, then starts exactly one thread running a TestSM2 task.
 */
package com.zenvero.client;

public class MultiThread {

	public static void main(String[] args) {
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd!");
		int i = 1;
		while (0 < i) {
			new Thread(new TestSM2(1)).start();
			i--;
		}
	}
}
