/*
 * Represents a remote participant: each game callback becomes a NetworkMessage with a numeric type
 * code, serialized by MessageSerializer and sent through game.services to networkId. Turned-up,
 * drawn and played card messages also carry a sequence number from one counter shared by all
 * three.
 */
package uno.offline.classic.GameElements;

import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

public class NetworkPlayer extends Player {

	/**
	 * Post-incremented, so the first card message carries 0, the next 1, and so on; other message
	 * types consume no numbers.
	 */
	private int sequence = 0;

	public NetworkPlayer(final String name, final AssetLoader game, final String networkId) {
		super(name, game);
		this.networkId = networkId;
		iconTexture = game.assetManager.get(AssetLoader.claimUnoDescriptor);
		// Starts inactive, whereas the base constructor sets active to true.
		active = false;
	}

	@Override
	public void onChooseColor() {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(5)));
	}

	@Override
	public void onTurnChanged(final String msg) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(3, msg)));
	}

	@Override
	public void onColorSelected(CardColor color) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(
				4, color)));
	}

	@Override
	public void onCardTurnedUp(final Card card) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(
				0, card, sequence++)));
	}

	@Override
	public void onCardDrawn(final Card card, final String name) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(
				1, card, name, sequence++)));
	}

	@Override
	public void onUnoCalled(final String msg) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(
				6, msg)));
	}

	@Override
	public void onCardPlayed(final Card card, final String name) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(
				2, card, name, sequence++)));
	}

	@Override
	public void onGameStart() {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(8)));
	}

	@Override
	public void onGameWon(final String msg) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(7, msg)));
	}

	@Override
	public void onReady(final String msg) {
		game.services.sendMessage(networkId, MessageSerializer.serialize(new NetworkMessage(1536, msg)));
	}

}
