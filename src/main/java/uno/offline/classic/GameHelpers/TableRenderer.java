/*
 * Draws the card table each frame in fixed coordinates from the players' hands and the piles. The
 * player at index 0 always sits at the bottom with face-up cards; the others are placed around the
 * top and sides in layouts chosen by player count. arrangeSeats records the focused player, whose
 * hand gets the glowing backdrop, then draws the other seats before the bottom one so the bottom
 * hand ends up on top. Other calls draw a stacked face-down pile, a face-up pile with fixed random
 * scatter, uno badges, a turn-timer border and a spinning colour-and-direction ring. They share
 * the batch passed in, plus a ShapeRenderer owned here.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;

public class TableRenderer {
    /**
     * Set on each arrangeSeats call; every seat drawer compares against it to pick the glow or
     * dark backdrop.
     */
    private Player localPlayer;
    private AssetLoader assets;
    private Batch batch;

    private ArrayList<Player> players;
    /**
     * Filled once with values in [0,1), so the scattered pile keeps the same look on every frame.
     */
    private float[] randomValues;

    private ShapeRenderer shapeRenderer;
    private BitmapFont font;
    private Sprite colorIndicator;
    /**
     * Current ring rotation in degrees, advanced by drawColorIndicator.
     */
    private int spinAngle;

    public TableRenderer(Batch batch, ArrayList<Player> players,Camera camera, AssetLoader assets) {
        this.assets = assets;
        this.batch = batch;

        this.players = players;
        shapeRenderer=new ShapeRenderer();
        // The projection is set only here.
        shapeRenderer.setProjectionMatrix(camera.combined);

        randomValues=new float[500];
        for (int i=0;i<randomValues.length;i++){
            randomValues[i]=(float)Math.random();
        }

        spinAngle=0;
        font=assets.fontManager.getFont(FontManager.FontType.NormalText,15);
        // The ring starts yellow and is centred on its own origin, so setRotation spins it in
        // place.
        colorIndicator=new Sprite(assets.assetManager.get(AssetLoader.rotateYellowDescriptor));
        colorIndicator.setSize(220,220);
        colorIndicator.setPosition(320,140);
        colorIndicator.setOriginCenter();
        colorIndicator.setRotation(spinAngle);
    }

    public void dispose() {
        // Frees only the shape renderer created in the constructor.
        shapeRenderer.dispose();
    }

    /**
     * Moves the avatar to (x, y) before drawing it, and writes the name 10 units below.
     */
    private void drawSeat(Player player,float x,float y){
        Sprite sprite=player.getAvatar();

        player.setAvatarPosition(x,y);

        sprite.draw(batch);

        if(font!=null) {
            // A failed name draw is printed and skipped, so the rest of the frame still renders.
            try {
                font.draw(batch, player.name, x, y - 10);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else
            font=assets.fontManager.getFont(FontManager.FontType.NormalText,15);

    }

    private void drawBottomPlayer(){

        int cardCount=players.get(0).cardCount();

        // Spacing shrinks to fit once the hand passes 9 cards (450/50). E.g. 12 cards give min(50,
        // 37.5) = 37.5. With six players the row is capped at 320 and 40 apart. With zero cards
        // the float division gives infinity, so the cap applies.
        float cardSpacing=Math.min(50,450/(float)cardCount);
        if(players.size()==6) cardSpacing=Math.min(40,320/(float)cardCount);

        // The backdrop spans 200 + (cardCount-1)*spacing; e.g. 5 cards at 50 give startX 155, endX
        // 555 and width 400.
        float startX=280-cardCount/2f*cardSpacing;
        float endX=480-cardCount/2f*cardSpacing+(cardCount-1)*cardSpacing;

        Image image=new Image(assets.assetManager.get(players.get(0)==localPlayer
                ?AssetLoader.deckGlowDescriptor: AssetLoader.deckDarkDescriptor));
        image.setPosition(startX,-20);
        image.setSize(endX-startX,180);
        image.draw(batch,1);

        for (int i = 0; i< players.get(0).cardCount(); i++){

            Card card= players.get(0).getCard(i);
            if(card!=null) {
                card.showFace();

                // Cards run left to right from 345 - cardCount/2*spacing; with 5 cards at 50 they
                // sit at 220, 270, ..., 420.
                card.setPosition(345 - cardCount / 2f * cardSpacing + i * cardSpacing, 10);
                card.draw(batch);
            }
        }

        // The seat follows the right end of the hand, e.g. x = 525 for 5 cards at 50.
        drawSeat(players.get(0),400+cardSpacing*(cardCount/2f),40);

    }

    private void drawLowerLeftPlayer(Player player){

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowCornerDescriptor: AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200,200);
        image.setPosition(-20,0);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(315);
                // Integer division rounds odd counts down, and each card steps 10 right and 10
                // down; with 5 cards the first sits at (40, 60) and the last at (80, 20).
                card.setPosition(60 - player.cardCount() / 2 * 10 + i * 10, player.cardCount() / 2 * 10 + 40 - i * 10);
                card.draw(batch);
            }
        }

        drawSeat(player,140,140);

    }

    private void drawLeftPlayer(Player player){
        // The backdrop length is 160 + (count-1)*15 before it is turned on its side, using the
        // same integer halving as the cards.
        float startY=160-player.cardCount()/2*15;
        float endY=320-player.cardCount()/2*15+(player.cardCount()-1)*15;

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowDescriptor: AssetLoader.deckDarkDescriptor));

        image.setSize(endY-startY,200);
        image.setOrigin(image.getWidth()/2,image.getHeight()/2);
        image.setRotation(270);
        image.setPosition(-15-(image.getWidth()-160)/2,startY+(image.getWidth()-160)/2.8f);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){

            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(270);
                // Cards run upward 15 apart from 205 - count/2*15; with 4 cards that is 175 to
                // 220.
                card.setPosition(15, 205 - player.cardCount() / 2 * 15 + i * 15);
                card.draw(batch);
            }
        }

        drawSeat(player,125,200);
    }

    private void drawUpperLeftPlayer(Player player){

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowCornerDescriptor: AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2,image.getHeight()/2);
        image.setRotation(270);
        image.setPosition(-20,300);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(225);
                // Mirrors the lower-left fan: x and y both fall by 10 per card, starting
                // count/2*10 above 60 and 360.
                card.setPosition(player.cardCount() / 2 * 10 + 60-i*10, player.cardCount()/2*10 + 360-i*10);
                card.draw(batch);
            }
        }

        drawSeat(player,130,280);
    }

    private void drawTopPlayer(Player player){
        // The backdrop width comes to 145 + (count-1)*15; e.g. 3 cards give startX 307.5 and width
        // 175.
        float startX=330-player.cardCount()/2f*15;
        float middle=475-player.cardCount()/2f*15;
        float endX=middle+(player.cardCount()-1)*15;

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowDescriptor: AssetLoader.deckDarkDescriptor));
        image.setSize(endX-startX,200);
        image.setOrigin(image.getX()+image.getWidth()/2,image.getY()+image.getHeight()/2);
        image.setRotation(180);
        image.setPosition(startX,310);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(180);
                // With 3 cards, 3/2 is 1, so the cards sit at x 350, 365 and 380 along y = 370.
                card.setPosition(365 - player.cardCount() / 2 * 15 + i * 15, 370);
                card.draw(batch);
            }
        }

        // The seat sits left of the hand and moves further left as the hand grows.
        drawSeat(player,265-player.cardCount()/2*15,380);
    }

    private void drawUpperRightPlayer(Player player){

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowCornerDescriptor: AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2,image.getHeight()/2);
        image.setRotation(180);
        image.setPosition(620,300);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(135);
                // Fanned at 135 degrees; e.g. 4 cards run from (680, 370) to (710, 340).
                card.setPosition(700 - player.cardCount() / 2 * 10 + i * 10, player.cardCount()/2*10 + 350-i*10);
                card.draw(batch);
            }
        }

        drawSeat(player,620,280);
    }

    private void drawRightPlayer(Player player){
        float startY=160-player.cardCount()/2*15;
        float endY=320-player.cardCount()/2*15+(player.cardCount()-1)*15;

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowDescriptor: AssetLoader.deckDarkDescriptor));
        image.setSize(endY-startY,200);
        image.setOrigin(image.getWidth()/2,image.getHeight()/2);
        image.setRotation(90);
        // Uses the same length rule as the left seat, mirrored to x = 670 and turned the other
        // way.
        image.setPosition(670-(image.getWidth()-160)/2,startY+(image.getWidth()-160)/2.8f);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(90);
                card.setPosition(715, 205 - player.cardCount() / 2 * 15 + i * 15);
                card.draw(batch);
            }
        }

        drawSeat(player,605,200);
    }

    private void drawLowerRightPlayer(Player player){

        Image image=new Image(assets.assetManager.get(player==localPlayer
                ?AssetLoader.deckGlowCornerDescriptor: AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2,image.getHeight()/2);
        image.setRotation(90);
        image.setPosition(620,0);
        image.draw(batch,1);

        for (int i = 0; i< player.cardCount(); i++){
            Card card= player.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(45);
                // x and y fall by 10 per card; with 4 cards they run from (700, 60) to (670, 30).
                card.setPosition(player.cardCount() / 2 * 10 + 680-i*10, player.cardCount()/2*10 + 40-i*10);
                card.draw(batch);
            }
        }

        drawSeat(player,600,130);
    }

    /**
     * Draws the icon of each player whose isUno() is true, anchored to getPosition. Index 0 gets
     * an 80x80 badge above and to the right; the others get a 200x50 strip below and to the left.
     */
    public void drawPlayerBadges(){
        for(int i=0;i<players.size();i++){
            if(players.get(i).isUno()){
                Sprite sprite=players.get(i).getIcon();
                Vector2 position=players.get(i).getPosition();

                if(i==0){
                    sprite.setSize(80,80);
                    sprite.setPosition(position.x+60,position.y+80);
                }
                else{
                    sprite.setSize(200,50);
                    sprite.setPosition(position.x-100,position.y-50);
                }

                sprite.draw(batch);
            }
        }
    }

    public void drawDeck(Deck deck){
        for(int i=0;i<deck.size();i++){
            Card card=deck.getCard(i);
            if(card!=null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(0);
                // Cards stack in place, and the x offset grows by 5 for every 10 cards through
                // integer division; in a 25-card pile the last card sits at 240.
                card.setPosition(230 + i / 10 * 5, 210);
                card.draw(batch);
            }
        }
    }

    /**
     * Player 0 is always drawn last, at the bottom, and counts outside 2 to 6 draw only that seat.
     * The other players go around the table in list order, from the left side over the top to the
     * right side.
     */
    public void arrangeSeats(Player focus){
        // Must be set before any seat is drawn, since each one picks its backdrop by comparing
        // with it.
        localPlayer=focus;
        switch (players.size()){
            case 2:

                drawTopPlayer(players.get(1));

                break;
            case 3:

                drawUpperLeftPlayer(players.get(1));
                drawUpperRightPlayer(players.get(2));

                break;
            case 4:

                drawLeftPlayer(players.get(1));
                drawTopPlayer(players.get(2));
                drawRightPlayer(players.get(3));

                break;
            case 5:

                drawLowerLeftPlayer(players.get(1));
                drawUpperLeftPlayer(players.get(2));
                drawUpperRightPlayer(players.get(3));
                drawLowerRightPlayer(players.get(4));

                break;
            case 6:

                drawLowerLeftPlayer(players.get(1));
                drawUpperLeftPlayer(players.get(2));
                drawTopPlayer(players.get(3));
                drawUpperRightPlayer(players.get(4));
                drawLowerRightPlayer(players.get(5));

                break;
        }

        drawBottomPlayer();
    }

    /**
     * Traces a border around the 80x80 square above the player's position, one side per quarter of
     * percent. At 100 all four sides show; as percent falls, the top side shrinks first, then the
     * right, the bottom and the left. Each step draws its side partly, then caps percent so the
     * following sides are drawn whole.
     */
    public void drawTurnTimer(Player player,float percent){

        float x=player.getPosition().x;
        float y=player.getPosition().y;
        float x2=x+80;
        float y2=y+80;
        float width = 5;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // The whole border turns red at 25 percent or less.
        if(percent<=25)
            shapeRenderer.setColor(1,0,0,1);
        else
            shapeRenderer.setColor(0,1,0,1);


        if(percent>75) {
            // E.g. at 90 percent lineLength is 80*(1-15/25) = 32, so the top line starts 32 in and
            // the other three sides are drawn in full.
            float lineLength = 80 * (1 - ((percent - 75) / 25));
            shapeRenderer.rectLine((x - 2) + lineLength, y2, x2 + 2, y2, width);
            percent = 75;
        }


        if(percent>50) {
            float lineLength = 80 * (1 - ((percent - 50) / 25));
            shapeRenderer.rectLine(x2, (y2 + 2) - lineLength, x2, y-2, width);
            percent = 50;
        }


        if(percent>25) {
            float lineLength = 80 * (1 - ((percent - 25) / 25));
            shapeRenderer.rectLine((x2 + 2) - lineLength, y, x-2, y, width);
            percent = 25;
        }


        // At zero or below, no part of the left side is drawn.
        if(percent>0) {
            float lineLength = 80 * (1 - ((percent - 0) / 25));
            shapeRenderer.rectLine(x, (y - 2) + lineLength, x, y2 + 2, width);
        }

        shapeRenderer.end();

    }

    /**
     * Picks the ring texture for both the colour and the direction before drawing.
     */
    public void drawColorIndicator(boolean clockwise, Card.CardColor color, boolean paused){

        switch (color){
            case RED:{
                colorIndicator.setTexture(clockwise?assets.assetManager.get(AssetLoader.rotateRedDescriptor)
                        :assets.assetManager.get(AssetLoader.rotateRedAnticlockDescriptor));
                break;
            }
            case BLUE:{
                colorIndicator.setTexture(clockwise?assets.assetManager.get(AssetLoader.rotateBlueDescriptor)
                        :assets.assetManager.get(AssetLoader.rotateBlueAnticlockDescriptor));
                break;
            }
            case YELLOW:{
                colorIndicator.setTexture(clockwise?assets.assetManager.get(AssetLoader.rotateYellowDescriptor)
                        :assets.assetManager.get(AssetLoader.rotateYellowAnticlockDescriptor));
                break;
            }
            case GREEN:{
                colorIndicator.setTexture(clockwise?assets.assetManager.get(AssetLoader.rotateGreenDescriptor)
                        :assets.assetManager.get(AssetLoader.rotateGreenAnticlockDescriptor));
                break;
            }
            case WILD:{
                colorIndicator.setTexture(clockwise?assets.assetManager.get(AssetLoader.rotateWildDescriptor)
                        :assets.assetManager.get(AssetLoader.rotateWildAnticlockDescriptor));
                break;
            }
        }

        // The ring is drawn at the angle left by the previous call. Clockwise lowers the angle
        // because libGDX rotates positive angles anticlockwise.
        colorIndicator.setRotation(spinAngle);
        // When paused the angle is frozen. Otherwise it moves 2 degrees per call, and the %
        // keeps it within -358..358.
        if(!paused)
            spinAngle=(clockwise?spinAngle-2:spinAngle+2)%360;
        colorIndicator.draw(batch);
    }

    public void drawScatteredDeck(Deck deck){
        for(int i=0;i<deck.size();i++){
            Card card=deck.getCard(i);
            if(card!=null) {
                card.showFace();
                card.setOriginCenter();
                // Card i takes its angle from randomValues[i] and its offsets from entries 100+i
                // and 200+i, so it lands within 20 units right of and above (390, 190).
                card.setRotation(360*randomValues[i]);
                card.setPosition(390 + randomValues[100+i] * 20, 190 + randomValues[200+i] * 20);
                card.draw(batch);
            }
        }
    }


}
