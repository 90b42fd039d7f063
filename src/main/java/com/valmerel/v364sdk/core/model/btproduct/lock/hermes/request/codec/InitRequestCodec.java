package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.InitRequest;

import java.io.IOException;

import org.bouncycastle.util.encoders.Hex;

/**
 * Class that implements methods to manage the encoding of InitRequest messages
 *
 * Serial request structure:
 * <array> (3 elements)
 * 	<raw payload> (1 level init)
 * 	<raw payload> (2 level init)
 * 	<map> {
 * 	5: 	<int> (sequence number)
 *  }
 * </array>
 *
 */
public class InitRequestCodec extends HermesRequestCodec {

	private static final int INIT_ID = 5;

	@Override
	public byte[] encode(HermesRequest request)
			throws LockCodecException {
		super.encode(request);

		if (!(request instanceof InitRequest)) {
			throw new IllegalArgumentException("Hermes request type not correct");
		}

		// Both raw data strings must be hex text; Hex.decode rejects other input with an unchecked
		// exception, not a LockCodecException.
		InitRequest initRequest = (InitRequest) request;

		// The order is fixed: an array header of 3, the level 1 payload, the level 2 payload, then
		// a one-entry map from key 5 to the init index.
		try {

			//Init Method Array
			//Array length is 3
			this.packer.packArrayHeader(3);

			//Data Lev1
			this.packer.addPayload(Hex.decode(initRequest.getMaintGateInitRawData()));
			//Data Lev2
			this.packer.addPayload(Hex.decode(initRequest.getMaintGateInitBLERawData()));
			//Map length
			this.packer.packMapHeader(1);
			//ID
			this.packer.packInt(INIT_ID);
			//Idx
			this.packer.packInt(initRequest.getMaintGateInitIdx());

			this.packer.close();

		} catch (IOException e) {
			// Only the message of the IOException is passed on.
			throw new LockCodecException(e.getMessage());
		}

		return this.packer.toByteArray();
	}
}
