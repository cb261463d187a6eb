// A part of the stub server (a stand-in for the product's server): uploaded files and images,
// kept by the MD5 digest of their bytes, as the client's DigestChunk keys them.
package stubserver;

import app.chunk.RpcClient;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

class Blobs implements StubServer.Part {
	static final int DIGEST = 0xA89CAE23;        // DigestChunk
	static final int SEALED_BLOCK = 0xA891AA82;  // Block2.SealedBlock
	static final int IMAGE_SIZE = 0x289112A8;    // Envelope3's flagged record: flags, width, height
	static final int BYTE_COUNT = 0xA892AA82;    // Envelope3's value record

	private final Map<String, byte[]> blobs = new HashMap<>();

	/** Keeps the bytes and returns their digest. */
	synchronized byte[] put(byte[] data){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			blobs.put(StubServer.hex(digest), data);
			return digest;
		} catch(NoSuchAlgorithmException e){
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.UPLOAD_FILE:
		case RpcClient.SEND_IMAGE_UPLOAD: {
			in.readLong();     // app id
			in.readString();   // file name
			return new StubServer.Out().i32(DIGEST).raw(put(in.readBytes())).bytes();
		}
		case RpcClient.REQUEST_BLOCK:
		case RpcClient.FETCH_FILE_FOR_RESULT:
		case RpcClient.FETCH_FILE_FOR_ERROR: {
			in.readLong();     // app id
			byte[] data;
			synchronized(this){
				data = blobs.get(StubServer.hex(in.readBytes()));
			}
			if(data == null)
				throw new StubServer.Fail("file not found");
			StubServer.Out o = new StubServer.Out().i32(SEALED_BLOCK).i32(0).raw(new byte[16]);
			// A PNG's width and height stand in its IHDR chunk, big-endian, at byte 16.
			if(data.length >= 24 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
				o.i32(IMAGE_SIZE).i32(1).i32(ByteBuffer.wrap(data, 16, 4).getInt()).i32(ByteBuffer.wrap(data, 20, 4).getInt());
			else
				o.i32(BYTE_COUNT).i32(data.length);
			return o.i32(data.length).raw(data).bytes();
		}
		default:
			return null;
		}
	}
}
