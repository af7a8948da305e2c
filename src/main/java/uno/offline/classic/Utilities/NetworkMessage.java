/*
 * Holds a Serializable message sent between players. Each constructor fills only the fields its
 * arguments cover and leaves the rest at 0 or null. Card colors and numbers are sent as enum
 * ordinals, so both sides need the same enum order to read them back.
 */
package uno.offline.classic.Utilities;

import java.io.Serializable;

import uno.offline.classic.GameElements.Card;

public class NetworkMessage implements Serializable
{
    public int messageId;
    public String participantId;
    public String otherParticipantId;
    public int cardColor;
    public int cardNumber;
    public int sequence;

    public NetworkMessage(int id){
        this.messageId = id;
    }

    public NetworkMessage(int id, String pId){
        this.messageId = id;
        this.participantId = pId;
    }

    public NetworkMessage(int id, String pId, String oPId){
        this.messageId = id;
        this.participantId = pId;
        this.otherParticipantId = oPId;
    }

    public NetworkMessage(int id, String pId, Card.CardColor color)
    {
        this.messageId = id;
        this.participantId = pId;
        // The ordinal is the color's position in its enum, so the first declared color becomes 0.
        this.cardColor = color.ordinal();
    }

    public NetworkMessage(int id, Card.CardColor color)
    {
        this.messageId = id;
        this.cardColor = color.ordinal();
    }

    public NetworkMessage(int id, Card card)
    {
        this.messageId = id;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
    }

    public NetworkMessage(int id, Card card, int seq)
    {
        this.messageId = id;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
        this.sequence = seq;
    }

    public NetworkMessage(int id, Card card,String pId)
    {
        // Chains to the card constructor so color and number are set the same way, then adds the
        // participant id.
        this(id,card);
        this.participantId = pId;
    }

    public NetworkMessage(int id, Card card, String oPId, int seq)
    {
        this(id,card,seq);
        this.participantId = oPId;
    }

}
