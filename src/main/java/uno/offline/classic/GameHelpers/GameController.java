/*
 * Runs a whole card game on one device, acting as the authority that validates every move and
 * pushes the results to all players. Moves arrive through three routes: the listener each Player
 * gets in the constructor, byte messages decoded in handleMessage, and the owner-facing overrides
 * at the bottom. All three reach the same private rule methods, which check turn, pause and
 * game-phase flags before changing any state. After a change, every player is told through
 * per-event callbacks and usually a broadcast snapshot. update drives dealing and then the turn
 * timer, and it must be ticked for the game to start or progress.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.GameSnapshot;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;
import uno.offline.classic.Utilities.PlayRules;

/**
 * The GameController is responsible for simulating a whole game.
 * <p>
 * This class upholds the rules of the game, the turns of players and such.
 */
public class GameController extends AbstractPlayer {

    private final String TAG = "GameController";

    /**
     * Blocks every rule method and timer tick while true; pause can only set it when waitForAll is
     * false.
     */
    private boolean paused;
    /**
     * Index of the player who gets the next dealt card, stepping round-robin during dealing.
     */
    private int drawIndex;
    /**
     * Set by a successful draw and cleared by advanceTurn; it allows one draw per turn and is
     * required before passTurn will succeed.
     */
    private boolean drawnThisTurn;
    /**
     * Stays -1 until a player empties their hand; getWinner range-checks it.
     */
    private int winnerIndex;
    /**
     * When true, dealing waits until players after index 0 report ready, and pause never sets
     * paused.
     */
    private boolean waitForAll;

    /**
     * One snapshot instance reused by buildState for every notification.
     */
    private GameSnapshot gameSnapshot;

    /**
     * Create a GameController.
     *  @param camera the camera
     * @param players taking part in the game
     * @param assets  asset loader
     * @param waitForAll whether to wait until all other players are ready before dealing
     */
    public GameController(final Camera camera, final ArrayList<Player> players, final AssetLoader assets, boolean waitForAll) {
        super(camera, players, assets);
        paused = false;
        drawIndex = 0;
        drawnThisTurn = false;
        winnerIndex = -1;
        this.waitForAll = waitForAll;

        // Each player's listener forwards to the private rule methods, so a player's requests are
        // validated like remote and owner moves, and the boolean tells the player whether the move
        // was accepted.
        for (Player player : players) {
            player.addListener(new PlayRules() {
                @Override
                public boolean drawCard(Player player) {
                    return GameController.this.drawCard(player);
                }

                @Override
                public boolean chooseColor(Player player, Card.CardColor color) {
                    return GameController.this.chooseColor(player, color);
                }

                @Override
                public boolean playCard(Player player, Card card) {
                    return GameController.this.playCard(player, card);
                }

                @Override
                public boolean claimUno(Player current, Player oncoming) {
                    return GameController.this.claimUno(current, oncoming);
                }

                @Override
                public boolean passTurn(Player current) {
                    return GameController.this.passTurn(current);
                }

                @Override
                public boolean sayUno(Player caller) {
                    return GameController.this.sayUno(caller);
                }
            });
        }

        gameSnapshot = new GameSnapshot();
    }

    /**
     * Moves currentIndex one seat in the current direction, or two when canSkip is true. It then
     * hands the new player the snapshot, tells everyone whose turn it is, clears the draw flag,
     * resets the timer to 1000 ticks and stops any warning sound.
     */
    private void advanceTurn(boolean canSkip) {
        if (clockwise) {
            currentIndex = (currentIndex + (1 + (canSkip ? 1 : 0))) % players.size();
        } else {
            // Adding twice the player count keeps the value non-negative before the modulo; with 4
            // players, seat 1, counter-clockwise and a skip, (1 + 8 - 2) % 4 gives seat 3.
            currentIndex = ((currentIndex + players.size() * 2) - (1 + (canSkip ? 1 : 0))) % players.size();
        }
        players.get(currentIndex).onTurn(buildState());

        for (int index = 0; index < players.size(); index++) {
            players.get(index).onTurnChanged(players.get(currentIndex).networkId);
        }

        drawnThisTurn = false;
        timeLeft = 1000;

        loader.audio.stopSound(sound);
    }

    /**
     * Only the current player may pick a colour, and only while a wild card's colour choice is
     * open (choosingColor set by requestColorChoice).
     */
    private boolean chooseColor(Player current, Card.CardColor color) {
        if (current == null
                || players.indexOf(current) != currentIndex
                || !choosingColor
                || !started
                || isFinished()
                || paused) {
            return false;
        }

        choosingColor = false;
        chosenColor = color;

        for (int index = 0; index < players.size(); index++) {
            players.get(index).onColorSelected(chosenColor);
        }

        // After a plus-four, the next player has already drawn four cards in applyCardEffect, so
        // the turn skips them; after a plain colour change it moves one seat.
        advanceTurn(discardPile.peekCard().number == Card.Number.PLUS_FOUR);
        broadcastState();
        return true;
    }

    /**
     * Valid only for the current player holding the card, outside a colour choice, after the game
     * starts and while unpaused. The card must also satisfy isPlayable against the discard pile.
     * It returns false for an unplayable card without changing any state.
     */
    private boolean playCard(Player current, Card selectedCard) {
        if (current == null
                || selectedCard == null
                || players.indexOf(current) != currentIndex
                || choosingColor
                || !current.hasCard(selectedCard)
                || !started
                || isFinished()
                || paused) {
            Gdx.app.debug(TAG, "PlayingCard: Can't Play Card");
            return false;
        }

        Gdx.app.debug(TAG, "PlayingCard: " + current.name + selectedCard.color.toString() + selectedCard.number.toString());

        boolean playable = false;

        if (isPlayable(selectedCard)) {
            discardPile.addCard(selectedCard);
            current.removeCard(selectedCard);
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardPlayed(discardPile.peekCard(), current.networkId);
            }
            // Checked before the card effect, so a winning card still has its effect applied
            // afterwards.
            declareWinner(current);
            applyCardEffect(selectedCard);
            playable = true;
        } else {
            Gdx.app.debug(TAG, "PlayingCard: Invalid Card");
        }

        return playable;
    }

    /**
     * Lets any player other than the target penalise a target still flagged as uno with two cards,
     * without any turn check. It does not change whose turn it is.
     */
    private boolean claimUno(Player current, Player oncoming) {
        if (current == null
                || oncoming == null
                || !started
                || current == oncoming
                || !oncoming.isUno()
                || isFinished()
                || paused) {
            return false;
        }

        // Each drawn card is announced separately with getLastCard, so these lines must stay in
        // pairs of add then notify.
        oncoming.addCard(deck.drawCard());
        for (int index = 0; index < players.size(); index++) {
            players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
        }

        oncoming.addCard(deck.drawCard());
        for (int index = 0; index < players.size(); index++) {
            players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
        }

        reshuffleDiscard();
        broadcastState();
        return true;
    }

    /**
     * Picks how the turn moves on from the played card. A colour change and a plus-four leave the
     * turn with the player so they can pick a colour, and chooseColor advances it later.
     */
    private void applyCardEffect(Card played) {
        if (played.number == Card.Number.SKIP) {
            advanceTurn(true);
        } else if (played.number == Card.Number.REVERSE) {
            // With two players a reverse acts as a skip: from seat 0, advancing two seats modulo 2
            // lands on seat 0 again, so the same player moves again.
            if (players.size() > 2) {
                clockwise = !clockwise;
                advanceTurn(false);
            } else {
                advanceTurn(true);
            }
        } else if (played.number == Card.Number.PLUS_TWO) {
            // The next seat is computed before advanceTurn, so the two cards go to the player who
            // is then skipped.
            Player oncoming = players.get(getNextIndex());

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            advanceTurn(true);
            reshuffleDiscard();
        } else if (played.number == Card.Number.COLOR_CHANGE) {
            requestColorChoice();
        } else if (played.number == Card.Number.PLUS_FOUR) {
            Player oncoming = players.get(getNextIndex());

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            oncoming.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(oncoming.getLastCard(), oncoming.networkId);
            }

            reshuffleDiscard();
            requestColorChoice();
        } else {
            advanceTurn(false);
        }
    }

    /**
     * Only the current player may draw, once per turn, outside a colour choice. A successful draw
     * does not end the turn, which is left to passTurn or an automatic play.
     */
    private boolean drawCard(Player current) {
        if (players.indexOf(current) != currentIndex
                || !started
                || drawnThisTurn
                || choosingColor
                || isFinished()
                || paused) {
            return false;
        }

        current.addCard(deck.drawCard());
        for (int index = 0; index < players.size(); index++) {
            players.get(index).onCardDrawn(current.getLastCard(), current.networkId);
        }

        drawnThisTurn = true;
        reshuffleDiscard();
        broadcastState();
        return true;
    }

    /**
     * Passing is accepted only after the current player has drawn this turn.
     */
    private boolean passTurn(Player current) {
        if (players.indexOf(current) != currentIndex
                || !started
                || !drawnThisTurn
                || choosingColor
                || isFinished()
                || paused) {
            return false;
        }

        advanceTurn(false);
        broadcastState();
        return true;
    }

    /**
     * Clears the caller's uno flag so a later claimUno against them fails. Any player in the uno
     * state may call this at any time, not only on their turn.
     */
    private boolean sayUno(Player oncoming) {
        if (oncoming == null
                || !started
                || !oncoming.isUno()
                || isFinished()
                || paused) {
            return false;
        }

        oncoming.resetUno();
        for (int index = 0; index < players.size(); index++) {
            players.get(index).onUnoCalled(oncoming.networkId);
        }
        broadcastState();
        return true;
    }

    private void declareWinner(Player source) {
        if (source.cardCount() == 0) {
            for (int index = 0; index < players.size(); index++) {
                // Reports the current seat as winner, which matches source because playCard only
                // accepts the current player.
                players.get(index).onGameWon(players.get(currentIndex).networkId);
            }
            finished = true;
            winnerIndex = currentIndex;
        }
    }

    /**
     * Each call deals one card to one player in round-robin order. Once every hand holds at least
     * 7, it turns the first discard and sets started, which starts normal play.
     */
    private void dealInitialCards() {
        deck.shuffle();
        boolean allSettled = true;

        for (Player player : players) {
            allSettled = allSettled && (player.cardCount() >= 7);
        }

        if (allSettled) {
            discardPile.addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardTurnedUp(discardPile.peekCard());
            }
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onTurnChanged(players.get(currentIndex).networkId);
            }
            started = true;
        } else {
            // Pause only holds back dealing; once every hand is full, the first discard is still
            // turned up.
            if (paused) {
                return;
            }

            players.get(drawIndex).addCard(deck.drawCard());
            for (int index = 0; index < players.size(); index++) {
                players.get(index).onCardDrawn(players.get(drawIndex).getLastCard(), players.get(drawIndex).networkId);
            }
            drawIndex = (drawIndex + 1) % players.size();
        }
    }

    /**
     * WILD marks that no colour is picked yet; the timer is reset so the chooser gets a full 1000
     * ticks.
     */
    private void requestColorChoice() {
        chosenColor = Card.CardColor.WILD;
        choosingColor = true;
        players.get(currentIndex).onChooseColor();
        timeLeft = 1000;

        loader.audio.stopSound(sound);
    }

    /**
     * Same arithmetic as advanceTurn without a skip, but it only reads the seat and does not move
     * currentIndex.
     */
    private int getNextIndex() {
        return clockwise ? (currentIndex + 1) % players.size() : ((currentIndex + players.size() * 2) - 1) % players.size();
    }

    /**
     * Copies references into the shared snapshot, so every player receives the same object, and
     * each later call overwrites its fields.
     */
    private GameSnapshot buildState() {
        gameSnapshot.discardPile = discardPile;
        gameSnapshot.players = players;
        gameSnapshot.cardColor = chosenColor;
        return gameSnapshot;
    }

    private void broadcastState() {
        for (Player player : players) {
            player.onStateChanged(buildState());
        }
    }

    @Override
    public void handleMessage(byte[] messageBytes) {
        // A null result from deserialize is logged and ignored, so a malformed message changes no
        // state.
        NetworkMessage payload = MessageSerializer.deserialize(messageBytes);

        if (payload == null) {
            Gdx.app.log(TAG, "RealTimeMessage received is null");
        } else {
            Gdx.app.log(TAG, "RealTimeMessage received, ID: " + payload.messageId);

            switch (payload.messageId) {
                // play a card
                case 256: {
                    Player sender = findPlayer(payload.participantId);

                    // The colour and number indexes are range-checked before indexing the enum
                    // arrays; playCard then rejects a null card or one the sender does not hold.
                    if (sender != null
                            && payload.cardColor >= 0 && payload.cardColor < Card.CardColor.COLORS.length
                            && payload.cardNumber >= 0 && payload.cardNumber < Card.Number.NUMBERS.length) {
                        int cardIndex = findCardIndex(sender, Card.CardColor.COLORS[payload.cardColor], Card.Number.NUMBERS[payload.cardNumber]);
                        playCard(sender, sender.getCard(cardIndex));
                    }
                }
                break;

                // draw a card, play it if possible, otherwise pass
                case 512: {
                    Player sender = findPlayer(payload.participantId);

                    // Short-circuit order matters: if the draw is refused nothing else happens,
                    // and a drawn card that is not playable leads to a pass.
                    if (drawCard(sender) && !playCard(sender, sender.getLastCard())) {
                        passTurn(sender);
                    }
                }
                break;

                // choose a color
                case 768: {
                    if (payload.cardColor >= 0 && payload.cardColor < Card.CardColor.COLORS.length) {
                        chooseColor(findPlayer(payload.participantId), Card.CardColor.COLORS[payload.cardColor]);
                    }
                }
                break;

                case 1024: {
                    sayUno(findPlayer(payload.participantId));
                }
                break;

                case 1280: {
                    claimUno(findPlayer(payload.participantId), findPlayer(payload.otherParticipantId));
                }
                break;

                // sender is ready
                case 1536: {
                    Player sender = findPlayer(payload.participantId);

                    if (sender != null) {
                        // Marks the sender ready; update checks this flag when waitForAll holds
                        // dealing back.
                        sender.active = true;
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    boolean playCardAt(int selectedIndex) {
        // The owner-facing overrides route the local owner's moves through the same rule checks as
        // network and listener moves.
        return playCard(owner, owner.getCard(selectedIndex));
    }

    @Override
    boolean selectColor(Card.CardColor selectedColor) {
        return chooseColor(owner, selectedColor);
    }

    @Override
    boolean claimUno(Player players) {
        return claimUno(owner, players);
    }

    /**
     * Advances the game by one tick: deals cards until every player has a hand, then counts down the
     * turn timer, drawing and passing for the current player when it runs out.
     */
    @Override
    public void update() {
        if (waitForAll && !started) {
            boolean allActive = true;

            // The loop starts at 1, so the player at index 0 never holds dealing back.
            for (int index = 1; index < players.size(); ++index) {
                allActive = allActive && players.get(index).active;
            }

            if (!allActive) {
                return;
            }
        }

        if (!started) {
            // One card is dealt per tick, so dealing takes several frames.
            dealInitialCards();
        } else if (paused) {
            return;
        } else {
            timeLeft--;

            // The warning sound starts when 250 ticks remain; advanceTurn and requestColorChoice
            // stop it whenever the timer is reset.
            if (timeLeft == 250) {
                sound = loader.audio.playSound(AssetLoader.timeUpSoundDescriptor);
            }
            if (timeLeft <= 0) {
                // On timeout with no colour pending, the current player draws automatically. A
                // pending colour choice is cancelled instead, leaving the colour as WILD.
                if (!choosingColor) {
                    drawCard(players.get(currentIndex));
                } else {
                    choosingColor = false;
                    chosenColor = Card.CardColor.WILD;
                }

                // passTurn still applies its own checks here, including that the player has drawn
                // this turn.
                passTurn(players.get(currentIndex));
            }
        }
    }

    /**
     * Pauses the game (unless waiting for all players) and notifies every player.
     */
    @Override
    public void pause() {
        // When waitForAll is set the game never pauses, but the players still get onPause.
        paused = !waitForAll;

        for (Player current : players) {
            current.onPause();
        }
    }

    /**
     * Resumes the game and notifies every player.
     */
    @Override
    public void resume() {
        paused = false;

        for (Player current : players) {
            current.onResume();
        }
    }

    /**
     * @return whether the game is paused.
     */
    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public Player getWinner() {
        // Returns null until a win has set finished and a valid winnerIndex.
        return isFinished() && winnerIndex >= 0 && winnerIndex < players.size() ? players.get(winnerIndex) : null;
    }

    @Override
    boolean drawCard() {
        // Returns true whenever the draw is accepted, whether the drawn card was then played or
        // the turn was passed.
        if (drawCard(owner)) {
            if (!playCard(owner, owner.getLastCard())) {
                passTurn(owner);
            }
            return true;
        }
        return false;
    }

    @Override
    boolean sayUno() {
        return sayUno(owner);
    }

    @Override
    boolean isChallengeable() {
        // Always reports false for this controller.
        return false;
    }
}
