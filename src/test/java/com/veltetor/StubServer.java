package com.veltetor;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts stubs/server/server.py (the stand-in for the *.example servers) for tests that need it, on port 80 of the
 * loopback address that the JVM's hosts file (-Djdk.net.hosts.file) gives the hosts; stopped when the JVM exits.
 */
public final class StubServer
{
	private static Process process;

	private StubServer()
	{
	}

	public static synchronized void start() throws Exception
	{
		// The host is resolved through the JVM's hosts file, so the server binds to the same
		// address the app's requests reach.
		InetAddress address = InetAddress.getByName("app.navportal.example");
		// Only one server runs per JVM, and start() is synchronized so concurrent callers cannot
		// launch two.
		if (process != null && process.isAlive())
			return;
		process = new ProcessBuilder("python3", "stubs/server/server.py", "--bind", address.getHostAddress(), "--port", "80")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		// The hook reads the static field when the JVM exits, so it stops whichever process is
		// current then.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
		// Polls up to 300 times: each round is a 200 ms connect timeout plus a 100 ms sleep. If
		// the process dies, this fails at once instead of waiting out the loop.
		for (int i = 0; i < 300; i++)
		{
			try (Socket socket = new Socket())
			{
				socket.connect(new InetSocketAddress(address, 80), 200);
				return;
			}
			catch (Exception notYet)
			{
				if (!process.isAlive())
					throw new IllegalStateException("stub server did not start: see target/stub-server.log");
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stub server did not answer on " + address + ":80");
	}
}
