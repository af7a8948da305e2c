/*
 * Keeps a local copy of a networked card game in step with moves that arrive as serialized
 * messages, and sends the local player's own actions to every seat. Incoming bytes are
 * deserialized and dispatched by message id. Card moves carry a sequence number and are applied
 * only in order: early ones wait in pendingMessages and are replayed whenever expectedSequence
 * advances. A turn message clears cardPending, which otherwise blocks the local player from
 * playing again and holds back player-to-pile moves. Until the game starts, update() keeps
 * re-announcing readiness on a countdown and marks the game disconnected after seven retries.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

public class NetworkGameController extends AbstractPlayer {

    private final String logTag="AbstractGameController";

    private Player winner;
    private boolean cardPending; //card request pending
    private int timeoutCount;

    /**
     * Holds sequenced card moves that arrived early or while a card request was pending. Handled
     * entries stay in the list, but matching is by equality with expectedSequence, so they stop
     * matching once the counter passes them.
     */
    private ArrayList<NetworkMessage> pendingMessages;
    /**
     * Sequence number the next card move must carry. It rises by one per handled move and per
     * local play in playCardAt.
     */
    private int expectedSequence;

    public NetworkGameController(Camera camera, ArrayList<Player> players, AssetLoader loader){
        super(camera,players,loader);

        winner=null;

        cardPending=false;
        timeoutCount=0;
        expectedSequence=0;

        // Announces the local player as ready to every seat; update() repeats this until the game
        // has started.
        for(int i=0;i<players.size();i++)
            players.get(i).onReady(owner.networkId);

        pendingMessages=new ArrayList<>();
    }

    /**
     * Returns the index of the first card with both the given colour and number, or -1 when the
     * deck is null or has no such card.
     */
    private int findCardIndex(Deck playerDeck,Card.CardColor cardColor, Card.Number cardNumber){
        if(playerDeck==null) return -1;

        int cardIndex=-1;
        for (int i=0;i<playerDeck.size();i++){
            if(playerDeck.getCard(i).color ==cardColor && playerDeck.getCard(i).number ==cardNumber) {
                cardIndex = i;
                break;
            }
        }

        return cardIndex;
    }

    //for playing cards onto the play pile
    private void playCardToDeck(Card.CardColor cardColor, Card.Number cardNumber, NetworkMessage message){
        // A message ahead of the sequence is parked and retried by processPendingMessages once the
        // counter catches up.
        if(message.sequence==expectedSequence){

            Gdx.app.log(logTag,"Move card to play deck: "+cardColor+", "+cardNumber);

            int cardIndex=findCardIndex(deck,cardColor,cardNumber);

            if(cardIndex!=-1){
                discardPile.addCard(deck.takeCard(cardIndex));
                reshuffleDiscard();
                // started turns true on the first card placed this way, which ends the readiness
                // retries in update() and lets playCardAt accept plays.
                started=true;
            }

            // Advanced even when no card matched, so a card that can't be found does not stall
            // every later message.
            expectedSequence++;
            // Handling the next buffered move can recurse back here, so consecutive numbers drain
            // in one pass; e.g. with 4 expected and 5 and 6 buffered, applying 4 applies 5, which
            // then applies 6.
            processPendingMessages();

        }
        else
            pendingMessages.add(message);

    }

    //give card to players
    private void moveCardToPlayer(Card.CardColor cardColor, Card.Number cardNumber, String correspondingPlayerNetworkId, NetworkMessage message){
        if(message.sequence==expectedSequence){

            Gdx.app.log(logTag,"Move card to player: "+cardColor+", "+cardNumber+" : "+correspondingPlayerNetworkId);

            int cardIndex=findCardIndex(deck,cardColor,cardNumber);
            Player correspondingPlayer=findPlayer(correspondingPlayerNetworkId);

            // Both the card and the target seat must be found, or nothing moves; the sequence
            // still advances below.
            if(cardIndex!=-1 &&correspondingPlayer!=null){
                correspondingPlayer.addCard(deck.takeCard(cardIndex));
                loader.audio.stopSound(sound);
                reshuffleDiscard();
            }

            expectedSequence++;
            processPendingMessages();

        }
        else
            pendingMessages.add(message);

    }

    //taking cards from player
    private void moveCardFromPlayerToDeck(Card.CardColor cardColor, Card.Number cardNumber, String correspondingPlayerNetworkId, NetworkMessage message){
        // While a card request is pending, even an in-sequence message is buffered until the next
        // turn message.
        if(message.sequence==expectedSequence && !cardPending){

            Gdx.app.log(logTag,"Move card from player to gameplay deck: "+cardColor+", "+cardNumber+" : "+correspondingPlayerNetworkId);

            Player correspondingPlayer=findPlayer(correspondingPlayerNetworkId);
            // The player's hand is searched as a Deck; a null player makes findCardIndex return
            // -1.
            int cardIndex=findCardIndex(correspondingPlayer,cardColor,cardNumber);

            if(cardIndex!=-1 &&correspondingPlayer!=null){

                Card card=correspondingPlayer.getCard(cardIndex);

                if(card !=null) {

                    // Reverse flips the direction only with more than two players; with two it
                    // changes nothing here. A wild card opens a colour choice with the timer reset
                    // to 1000 and chosenColor set to WILD until an id 4 message arrives.
                    if(card.number == Card.Number.REVERSE && players.size()>2)
                        clockwise=!clockwise;
                    else if(card.color == Card.CardColor.WILD){
                        chosenColor = Card.CardColor.WILD;
                        timeLeft=1000;
                        loader.audio.stopSound(sound);
                        choosingColor=true;
                    }

                    // The card goes onto the discard pile before it is removed from the hand,
                    // using the reference fetched above.
                    discardPile.addCard(card);
                    correspondingPlayer.removeCard(card);
                    loader.audio.stopSound(sound);
                }
            }

            expectedSequence++;
            processPendingMessages();

        }
        else
            pendingMessages.add(message);

    }

    /**
     * Maps a wire index to a colour, giving null instead of throwing for any index outside COLORS.
     */
    private static Card.CardColor colorAt(int index){
        return index>=0 && index<Card.CardColor.COLORS.length ? Card.CardColor.COLORS[index] : null;
    }

    private static Card.Number numberAt(int index){
        return index>=0 && index<Card.Number.NUMBERS.length ? Card.Number.NUMBERS[index] : null;
    }

    /**
     * Ids 0 to 2 are sequenced card moves. Ids 3 to 7 take effect at once, with no sequence check.
     */
    private void handleMessage(NetworkMessage message){
        switch (message.messageId){
            case 0: {
                playCardToDeck(colorAt(message.cardColor),
                        numberAt(message.cardNumber),message);
                break;
            }
            case 1: {
                moveCardToPlayer(colorAt(message.cardColor),
                        numberAt(message.cardNumber),message.participantId,message);
                break;
            }
            case 2: {
                moveCardFromPlayerToDeck(colorAt(message.cardColor),
                        numberAt(message.cardNumber),message.participantId,message);
                break;
            }
            case 3: {
                setCurrentPlayer(message.participantId);
                break;
            }
            case 4: {
                Card.CardColor color=colorAt(message.cardColor);
                // An out-of-range colour is logged and ignored, so any open colour choice stays
                // open.
                if(color==null) {
                    Gdx.app.log(logTag,"Unknown color received: "+message.cardColor);
                    break;
                }
                chosenColor =color;
                choosingColor=false;
                break;
            }
            case 5: {
                choosingColor=true;
                break;
            }
            case 6: {
                onUnoCalled(message.participantId);
                break;
            }
            case 7: {
                onGameEnded(message.participantId);
                break;
            }
        }
    }

    /**
     * Does nothing when the id is null or matches no seat.
     */
    private void setCurrentPlayer(String currentPlayerNetworkId){
        for(int i=0;i<players.size();i++){
            if(currentPlayerNetworkId!=null && currentPlayerNetworkId.equals(players.get(i).networkId)) {
                cardPending = false;
                // A move buffered while the card request was pending is applied now.
                processPendingMessages();

                // The turn index changes only after the buffered moves are applied. Each new turn
                // closes any colour choice and restarts the countdown at 1000.
                currentIndex = i;
                choosingColor=false;
                timeLeft=1000;
                loader.audio.stopSound(sound);
                break;
            }
        }
    }

    private void onUnoCalled(String playerNetworkId){
        Gdx.app.log(logTag,"Player Saying Uno: "+playerNetworkId);
        Player player=findPlayer(playerNetworkId);
        if(player!=null)
            player.resetUno();
    }

    private void onGameEnded(String playerNetworkId){
        Gdx.app.log(logTag,"Game Ended with winner: "+playerNetworkId);
        // finished is set whatever findPlayer returns for this id.
        winner =findPlayer(playerNetworkId);
        finished=true;
    }

    /**
     * Directly handles at most one buffered message: the first whose sequence equals
     * expectedSequence. The card handlers call back here after advancing, so a run of consecutive
     * numbers drains through recursion.
     */
    private void processPendingMessages(){
        if(pendingMessages==null ||pendingMessages.isEmpty()) return;

        for(int i=0;i<pendingMessages.size();i++){
            if(pendingMessages.get(i).sequence==expectedSequence){
                handleMessage(pendingMessages.get(i));
                break;
            }
        }
    }

    @Override
    public void handleMessage(byte[] message) {
        // Entry point for raw network bytes. A payload that fails to deserialize is logged and
        // dropped.
        NetworkMessage networkMessage = MessageSerializer.deserialize(message);
        if (networkMessage == null) {
            Gdx.app.log(logTag, "RealTimeMessage received is null");
            return;
        }

        Gdx.app.log(logTag, "RealTimeMessage received, ID: " + networkMessage.messageId);
        handleMessage(networkMessage);
    }

    @Override
    boolean playCardAt(int cardIndex) {
        boolean b;

        // A play is allowed only when the owner holds the turn, no colour choice is open, the game
        // has started and not finished, and no earlier play is still waiting for the next turn.
        if(getCurrentPlayer()==owner && !choosingColor && started && !isFinished() && !cardPending) {
            if(isPlayable(owner.getCard(cardIndex))){
                b=true;

                for(int i=0;i<players.size();i++){
                    // The card is read for each message before it leaves the hand below, and one
                    // message goes to every entry of players.
                    NetworkMessage networkMessage=new NetworkMessage(256,owner.getCard(cardIndex),owner.networkId);
                    byte[] message= MessageSerializer.serialize(networkMessage);
                    loader.services.sendMessage(players.get(i).networkId,message);
                }

                // The local play uses up one sequence number, so the next incoming card move is
                // expected one higher.
                expectedSequence++;
                // The card moves to the discard pile locally at once, without waiting for a
                // message.
                discardPile.addCard(owner.getCard(cardIndex));
                owner.removeCard(owner.getCard(cardIndex));

                cardPending=true; //will be false when the next turn arrives indicating the card move request has been dealt with

            }
            else b=false;

        }
        else{
            Gdx.app.debug(logTag,"PlayingCard: Can't Play Card");
            b=false;
        }

        return b;
    }

    @Override
    boolean selectColor(Card.CardColor cardColor){
        // chosenColor is set locally only when a colour choice is open. The message is broadcast
        // either way.
        if(owner==getCurrentPlayer() && choosingColor && !isFinished() && started){
            chosenColor =cardColor;
            choosingColor=false;
        }

        Gdx.app.log(logTag,"Color Selected On Color Selector : "+cardColor.name());

        // The choice is sent to every seat whether or not it was applied locally above.
        for(int i=0;i<players.size();i++) {
            NetworkMessage networkMessage=new NetworkMessage(768,owner.networkId,cardColor);
            byte[] message=MessageSerializer.serialize(networkMessage);
            loader.services.sendMessage(players.get(i).networkId, message);
        }

        return true;
    }

    @Override
    boolean claimUno(Player next){
        for(int i=0;i<players.size();i++) {
            // Carries both the claimer's id and the id of the player being claimed against.
            NetworkMessage networkMessage=new NetworkMessage(1280,owner.networkId,next.networkId);
            byte[] message=MessageSerializer.serialize(networkMessage);
            loader.services.sendMessage(players.get(i).networkId, message);
        }

        return true;
    }

    @Override
    public void update() {
        // Called once per tick. The time-up sound starts only on the tick where timeLeft is
        // exactly 250.
        timeLeft--;

        if(started){
            if(timeLeft==250)
                sound=loader.audio.playSound(AssetLoader.timeUpSoundDescriptor);
        }
        else{
            // Before the start, each drop from 1000 to 970 counts as one timeout. Readiness is
            // re-sent and the countdown restarts, so retries after the first come every 30 ticks.
            if(timeLeft<=970){
                timeLeft=1000;
                for(int i=0;i<players.size();i++)
                    players.get(i).onReady(owner.networkId);

                // After the first interval, which begins from wherever timeLeft started, seven
                // timeouts take about 180 more ticks.
                timeoutCount++;
                // After 7 timeouts the game counts as disconnected.
                if(timeoutCount>=7)
                    disconnected=true;

            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isPaused() {
        // Always false, and pause and resume do nothing, so this game can't be paused here.
        return false;
    }

    @Override
    public Player getWinner() {
        return winner;
    }


    @Override
    boolean drawCard(){
        // Only sends the request; no card moves locally. A card reaches a hand here only through
        // an id 1 message.
        Gdx.app.log(logTag,"Top Card of MainDeck Tapped by player");

        for(int i=0;i<players.size();i++) {
            NetworkMessage networkMessage=new NetworkMessage(512,owner.networkId);
            byte[] message=MessageSerializer.serialize(networkMessage);
            loader.services.sendMessage(players.get(i).networkId, message);
        }

        return true;
    }

    @Override
    boolean sayUno(){
        // Sends the owner's call. The local uno flag is reset only in onUnoCalled, when an id 6
        // message arrives.
        for(int i=0;i<players.size();i++) {
            NetworkMessage networkMessage=new NetworkMessage(1024,owner.networkId);
            byte[] message=MessageSerializer.serialize(networkMessage);
            loader.services.sendMessage(players.get(i).networkId, message);
        }

        return true;
    }

    @Override
    boolean isChallengeable(){
        // Always false, so a touch that hits nothing else is reported as unhandled.
        return false;
    }
}
