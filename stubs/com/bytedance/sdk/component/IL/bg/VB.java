package com.bytedance.sdk.component.IL.bg;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ad SDK's network configuration (not served by any registry): a named
 * configuration with connect, read and write timeouts, made by its builder {@link bg}.
 */
public class VB {

	public final String name;
	public final long connectTimeoutMs;
	public final long readTimeoutMs;
	public final long writeTimeoutMs;

	VB(bg builder) {
		name = builder.name;
		connectTimeoutMs = builder.connectTimeoutMs;
		readTimeoutMs = builder.readTimeoutMs;
		writeTimeoutMs = builder.writeTimeoutMs;
	}

	public static class bg {
		private final String name;
		private long connectTimeoutMs;
		private long readTimeoutMs;
		private long writeTimeoutMs;

		public bg(String name) {
			this.name = name;
		}

		public bg bg(long timeout, TimeUnit unit) {
			connectTimeoutMs = unit.toMillis(timeout);
			return this;
		}

		public bg IL(long timeout, TimeUnit unit) {
			readTimeoutMs = unit.toMillis(timeout);
			return this;
		}

		public bg bX(long timeout, TimeUnit unit) {
			writeTimeoutMs = unit.toMillis(timeout);
			return this;
		}

		public VB bg() {
			return new VB(this);
		}
	}
}
