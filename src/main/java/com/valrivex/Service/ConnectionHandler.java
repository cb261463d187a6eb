package com.valrivex.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.chunk.ChunkDispatcher;
import app.chunk.Container2;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;

public class ConnectionHandler implements java.lang.Runnable {
	public interface MessageListener {
		void onFrame(ConnectionHandler connection, ChunkDispatcher dispatcher);
		void onRecord(ConnectionHandler connection, Container2 simple);
	}

	public interface ConnectionListener {
		void onConnected(ConnectionHandler handler);
		void onConnectFailed(ConnectionHandler handler, String reason);
		void onDisconnected(ConnectionHandler handler, String reason);
		void onSigningIn(ConnectionHandler handler);
		boolean shouldRetry(ConnectionHandler handler, int retriesLeft);
		void onNoNetwork(String reason);
	}

	public enum ConnectionState {
		Disconnected, WaitingForNetwork, Connecting, ConnectingTimer, Connected
	}

	public enum SendState {
		SendIdle, Sending
	}

	public enum ReceiveState {
		RecvIdle, Receiving
	}

	public enum SignInState {
		NotConnected, SingIng, SignedIn
	}

	public Object socketLock;
	public ConnectionState state = ConnectionState.Disconnected;
	public Socket socket = null;
	public SendState sendState;
	public ReceiveState receiveState;

	boolean forceReconnect;
	int retries;

	public long lastConnectTime;
	public long signInTime;

	public int nextRequestId;
	public HashMap<Integer, Request> requests;
	public SignInState signInState;

	private Context context;
	ConnectionListener callbacks;

	public static MessageListener listener;

	private PrintWriter writer = null;

	InputStream input;
	DataOutputStream output;

	public ConnectionHandler(Context context,
		ConnectionListener connectionListener) {
		super();
		this.context = context;
		callbacks = connectionListener;

		forceReconnect = false;


		requests = new HashMap<>();

		signInState = SignInState.NotConnected;

		socketLock = new Object();
	}

	private void startSignIn() {
		if (callbacks != null) {
			signInState = SignInState.SingIng;
			signInTime = new Date().getTime();
			callbacks.onSigningIn(this);
		}
	}

	public Request addRequest(Request request) {
		int id = nextRequestId++;
		request.bind(this, id);
		requests.put(id, request);
		return request;
	}

	public Request send(Request request, byte[] b) throws DisconnectedException {
		if (socket == null || socket.isClosed() || !socket.isConnected() ||
			socket.isInputShutdown() || socket.isOutputShutdown() || output == null) {
			disconnect("Try to send on disconnected socket");
			throw new DisconnectedException();
		}
		sendState = SendState.Sending;
		b[0] = 1; // protocol version
		b[1] = 0;
		// 32-bit little-endian body length, then the request id in big-endian
		int len = b.length - 8;
		b[2] = (byte) (len & 0xFF);
		len >>= 8;
		b[3] = (byte) (len & 0xFF);
		len >>= 8;
		b[4] = (byte) (len & 0xFF);
		len >>= 8;
		b[5] = (byte) (len & 0xFF);
		b[7] = (byte) (request.requestId % 256 & 0xff);
		b[6] = (byte) (request.requestId / 256 & 0xff);
		Thread writeThread = new Thread(new WriteTask(this, b));
		writeThread.start();
		return request;
	}

	public static class DisconnectedException extends java.lang.Throwable {
	}

	public void connect() {
		Log.d("ConnectionHandler", this.toString() + " trying to connect");
		state = ConnectionState.Connecting;
		if (callbacks != null)
			callbacks.shouldRetry(this, 0);

		// Close if there is an old connection
		synchronized (socketLock) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}
		try {
			synchronized (socketLock) {
				socket = new Socket();
				// The server address is a setting in the "config" preferences.
				SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				socket.connect(new InetSocketAddress(config.getString("host", "relay.example"), config.getInt("port", 4910)), 2000);
			}
		} catch (IOException e) {
			state = ConnectionState.Disconnected;
			signInState = SignInState.NotConnected;
			if (callbacks != null) {
				callbacks.onConnectFailed(this, e.getMessage());
			}
			return; // Not connected;
		}
		synchronized (socketLock) {
			if (!socket.isConnected()) {
				state = ConnectionState.Disconnected;
				signInState = SignInState.NotConnected;
				if (callbacks != null) {
					callbacks.onConnectFailed(this, "NotConnected2");
				}
				return; // Not connected;
			}
		}
		Log.d("ConnectionHandler", this.toString() + " is now connected");
		if (forceReconnect) {
			synchronized (socketLock) {
				if (socket != null) {
					try {
						socket.shutdownOutput();
					} catch (IOException ignored) {
					}
					try {
						socket.shutdownInput();
					} catch (IOException ignored) {
					}
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
				socket = null;
				state = ConnectionState.Disconnected;
				if (!isNetworkAvailable()) {
					state = ConnectionState.WaitingForNetwork;
				}
			}
			disconnect("Connect-forced");
			return; // Not connected;
		}
		lastConnectTime = 0;
		state = ConnectionState.Connected;
		sendState = SendState.SendIdle;
		signInState = SignInState.NotConnected;
		try {
			synchronized (socketLock) {
				writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
				output = new DataOutputStream(socket.getOutputStream());
			}
		} catch (IOException io) {
			if (callbacks != null)
				callbacks.onConnectFailed(this, "OutErr");
			return;
		}
		try {
			synchronized (socketLock) {
				input = socket.getInputStream();
			}
		} catch (IOException io) {
			if (callbacks != null)
				callbacks.onConnectFailed(this, "InErr");
		}
		new Thread(new ReceiveLoop(this)).start();
		if (callbacks != null) {
			callbacks.onConnected(this);
		}
		startSignIn();
	}

	public Request newRequest() {
		int id = nextRequestId++;
		Request request = new Request(this, id);
		requests.put(id, request);
		return request;
	}

	public void removeRequest(int i) {
		this.requests.remove(i);
	}

	void disconnect(final String reason) {
		disconnectAndNotify(reason, true);
	}

	void disconnectAndNotify(final String reason, boolean notify) {
		if (state == ConnectionState.Disconnected) {
			if (!isNetworkAvailable()) {
				state = ConnectionState.WaitingForNetwork;
				if (notify) {
					if (callbacks != null) {
						callbacks.onNoNetwork("ondisconnect no network");
					}
				}
			}
			return;
		}
		Log.e("Connection", "disconnect started");
		if ((state == ConnectionState.Connected) || ((socket != null) && socket
			.isConnected())) {
			state = ConnectionState.Disconnected;
			synchronized (socketLock) {
				try {
					socket.shutdownOutput();
				} catch (IOException ignored) {
				}
				try {
					socket.shutdownInput();
				} catch (IOException ignored) {
				}
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			nextRequestId = 1;
		} else if ((state == ConnectionState.Connecting) || (state ==
			ConnectionState.ConnectingTimer)) {
			Log.e("Connection", "disconnect-status is connecting");
			forceReconnect = true;
			return;
		}
		Log.d("DisconnectDebug", "Running dc callback");
		signInState = SignInState.NotConnected;
		if (notify) {
			if (callbacks != null) {
				if (!isNetworkAvailable())
					callbacks.onNoNetwork("ondisconnect no network");
				else
					callbacks.onDisconnected(this, "Connection closed");
			}
		}
	}

	boolean isNetworkAvailable() {
		ConnectivityManager connMgr = (ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public  void run() {
		connect();
	}
}
