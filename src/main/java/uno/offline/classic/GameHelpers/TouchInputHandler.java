/*
 * Turns raw touches into controller actions after unprojecting screen coordinates through the
 * controller's camera. A press tries, in order: the colour selector on the player's own turn, then
 * the owner's cards from the topmost, then the top of the deck, then any uno icon. A release on
 * the player's turn confirms a colour and forwards it to the controller's selectColor.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import uno.offline.classic.GameElements.Player;

public class TouchInputHandler implements InputProcessor {

    private AbstractPlayer controller;

    public TouchInputHandler(AbstractPlayer controller){
        this.controller=controller;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vector=new Vector3(screenX,screenY,0);
        // Converts the touch from screen pixels into world coordinates, the space the sprites'
        // bounding rectangles use.
        controller.camera.unproject(vector);

        // The colour selector only takes touches on this player's own turn.
        if(controller.isMyTurn() && controller.colorSelector.getBoundingRectangle().contains(vector.x,vector.y))
           controller.colorSelector.selectColor((int)vector.x,(int)vector.y);
        else{
            // Cards are tested from the last index down; the bottom hand is drawn in index order,
            // so where cards overlap, the one drawn on top wins.
            for (int i=controller.owner.cardCount()-1;i>=0;i--)
                if(controller.owner.getCard(i).getBoundingRectangle().contains(vector.x,vector.y))
                    return controller.playCardAt(i);

            if(controller.deck.peekCard()!=null)
                if(controller.deck.peekCard().getBoundingRectangle().contains(vector.x,vector.y))
                    return controller.drawCard();

            // A touch on the owner's own badge says uno; a touch on another player's badge claims
            // against that player.
            for(Player player:controller.players){
                if(player.isUno() && player.getIcon().getBoundingRectangle().contains(vector.x,vector.y)){
                    if(player==controller.owner)
                        return controller.sayUno();
                    return controller.claimUno(player);
                }
            }

            // A touch that hit nothing else is reported as whatever isChallengeable returns.
            return controller.isChallengeable();

        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 vector=new Vector3(screenX,screenY,0);
        controller.camera.unproject(vector);

        boolean b=false;
        if(controller.isMyTurn()) {
            // The colour is confirmed on release: tryConfirm checks the point, and the choice is
            // forwarded only when the selector reports advance.
            controller.colorSelector.tryConfirm((int) vector.x, (int) vector.y);
            if(controller.colorSelector.advance && controller.selectColor(controller.colorSelector.getSelectedColor()))
                b=true;
        }

        return b;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
