/*
 * Drives a bot player by answering turn, colour-choice and state callbacks with delayed actions.
 * onTurn stores the snapshot and schedules playTurn, which either plays a matching card or draws
 * one, tries to play it and otherwise passes, reporting each move through the PlayRules listeners.
 * onChooseColor schedules chooseColor. mustPlay and colorSelectPending record work still owed,
 * while turnReady and colorSelectReady record that no task is queued, so onResume reschedules only
 * owed work that is not already in flight. onStateChanged schedules Uno claims against other
 * players.
 */
package uno.offline.classic.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.GameSnapshot;
import uno.offline.classic.Utilities.PlayRules;

/**
 * All bot actions run after random delays on libGDX's Timer, which hands them to the render thread.
 */
public class ComputerPlayer extends Player {

    /**
     * Set on turn start and left true whenever a listener refuses the play or the pass; with
     * several listeners, the last one's answer decides.
     */
    private boolean mustPlay = false;
    private boolean turnReady = true;
    private boolean colorSelectPending = false;
    private boolean colorSelectReady = true;
    private GameSnapshot gameState;
    /**
     * A name is picked at random per bot, so two bots can share one.
     */
    private static String[] names = {"Drogon" , "Rhaegar", "Viserion", "Balerion", "Meraxes",
            "Vhagar", "Sunfyre", "Nymeria"};
    /**
     * Inclusive on both ends: randomBetween(2, 5) turns [0, 1) times 4 into 0 to 3, plus 2, giving
     * 2, 3, 4 or 5 seconds as a Timer delay.
     */
    private int randomBetween(int min, int max){
        return (int) (Math.random() * (max + 1 - min)) + min;
    }
    public ComputerPlayer(AssetLoader game) {
        super(names[(int)(Math.random()*names.length)], game);
        // The avatar is drawn at random from avatarDescriptors.
        avatarTexture = game.assetManager.get(AssetLoader.avatarDescriptors.get((int)(Math.random()*AssetLoader.avatarDescriptors.size())));
        iconTexture = game.assetManager.get(AssetLoader.claimUnoDescriptor);
    }

    private void claimUno(final Player player) {
        for (PlayRules listener : listeners){
            Gdx.app.debug("Player claimed Uno", this.name + " to player:" + player.name);
            listener.claimUno(this, player);
        }
    }

    private void playTurn() {
        // The hand is kept sorted by colour and number, so this is the first qualifying card in
        // that order, or null.
        Card card = findPlayableCard();
        if (card != null) {
            for (PlayRules listener : listeners){
                Gdx.app.debug("Played Card CompPlayer",
                        this.name + " Color:" + card.color.toString() + ", Number: " + card.number.toString());
                this.mustPlay = !listener.playCard(this, card);
            }
            // Uno is checked only after a successful play, and after a delay.
            callUno();
        } else {
            // Each listener iteration draws a card, then offers getLastCard (the card just added)
            // to playCard; only if that is refused does it pass.
            for (PlayRules listener : listeners){
                listener.drawCard(this);
                if (!listener.playCard(this, getLastCard())) {
                    Gdx.app.debug("Pass by CompPlayer", this.name);
                    this.mustPlay = !listener.passTurn(this);
                    continue;
                }
                callUno();
            }
        }

    }

    /**
     * When the top discard is not WILD, a card must satisfy matches. When the top is WILD, a card
     * of the chosen cardColor, any WILD card, or any card while cardColor is still WILD is
     * returned at once; other cards still go through matches.
     */
    private Card findPlayableCard() {
        for (int i = 0; i < hand.size(); i++) {
            Card card = getCard(i);

            if (this.gameState.discardPile.peekCard().color != CardColor.WILD || (card.color != this.gameState.cardColor && card.color != CardColor.WILD && this.gameState.cardColor != CardColor.WILD)) {
                if (this.gameState.discardPile.peekCard().matches(card)) {
                    return card;
                }
            } else {
                return card;
            }
        }

        return null;
    }

    // Picks the colour the hand holds most of
    private void chooseColor() {
        // Counts by colour ordinal; ordinals of 4 or more are skipped.
        int counts[] = {0, 0, 0, 0};

        int count = cardCount();
        for (int i = 0; i < count; i++) {
            int index = getCard(i).color.ordinal();
            if (index < counts.length) {
                counts[index] ++;
            }
            Gdx.app.debug("CardPreset_ColorSelect by CompPlayer",
                    " Color:" + getCard(i).color.toString() + ", Number: " + getCard(i).number.toString()
                    + ", 0 count =" + counts[0] + ", 1 count =" + counts[1] + ", 2 count =" + counts[2]
                    + ", 3 count =" + counts[3]);
        }

        CardColor selected;
        // Strict comparisons send ties to the later index: counts {2, 2, 1, 0} pick COLORS[1], and
        // an empty hand picks COLORS[3].
        if (counts[0] > counts[1] && counts[0] > counts[2] && counts[0] > counts[3]) {
            selected = CardColor.COLORS[0];
        } else if (counts[1] > counts[2] && counts[1] > counts[3]) {
            selected = CardColor.COLORS[1];
        } else if (counts[2] > counts[3]) {
            selected = CardColor.COLORS[2];
        } else {
            selected = CardColor.COLORS[3];
        }
        Gdx.app.debug("ColorSelected by CompPlayer", this.name + " : " + selected.toString());
        for (PlayRules listener : this.listeners){
            // Stays pending if a listener refuses, so onResume schedules another attempt.
            this.colorSelectPending = !listener.chooseColor(this, selected);
        }
    }

    private void callUno() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Re-checked when the task runs, so a hand that changed during the 0 to 3 second
                // delay is not reported.
                if (ComputerPlayer.this.isUno()) {
                    for (PlayRules listener : ComputerPlayer.this.listeners){
                        Gdx.app.debug("Player said Uno", ComputerPlayer.this.name);
                        listener.sayUno(ComputerPlayer.this);
                    }
                }
            }
        }, randomBetween(0, 3));
    }

    @Override
    public void onChooseColor() {
        this.colorSelectPending = true;
        // Both flags are set before scheduling, so an onResume in the meantime does not queue a
        // second choice.
        this.colorSelectReady = false;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ComputerPlayer.this.chooseColor();
                ComputerPlayer.this.colorSelectReady = true;
            }
        }, randomBetween(2, 5));
    }

    @Override
    public void onTurn(GameSnapshot updatedState) {
        this.gameState = updatedState;
        this.mustPlay = true;
        this.turnReady = false;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ComputerPlayer.this.playTurn();
                ComputerPlayer.this.turnReady = true;
            }
        }, randomBetween(2, 5));
        super.onTurn(updatedState);
    }

    @Override
    public void onResume() {
        // Replays only owed work with no task queued, using a shorter 1 to 2 second delay.
        if (this.mustPlay && this.turnReady) {
            this.turnReady = false;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    ComputerPlayer.this.playTurn();
                    ComputerPlayer.this.turnReady = true;
                }
            }, randomBetween(1, 2));
        }
        if (this.colorSelectPending && this.colorSelectReady) {
            this.colorSelectReady = false;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    ComputerPlayer.this.chooseColor();
                    ComputerPlayer.this.colorSelectReady = true;
                }
            }, randomBetween(1, 2));
        }
    }

    @Override
    public void onStateChanged(GameSnapshot snapshot) {
        this.gameState = snapshot;
        for (final Player other : snapshot.players) {
            // The claim is scheduled 2 to 8 seconds later and is not re-checked when it runs; each
            // state change while the condition holds schedules another claim.
            if (other != this && other.cardCount() == 1 && other.isUno()) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        ComputerPlayer.this.claimUno(other);
                    }
                }, randomBetween(2, 8));
            }
        }
    }
}
