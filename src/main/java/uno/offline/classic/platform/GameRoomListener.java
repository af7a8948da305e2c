/*
 * Receives real-time multiplayer callbacks for rooms, invitations, messages and peers and passes
 * them on to the launcher's game object and the shared ActionsResolverHelper. It keeps
 * platform.roomId, pendingInvite, participants and myParticipantId up to date from these
 * callbacks. The three callbacks that take a status and a Room hide the loading indicator and
 * treat any status other than 0 as a failure, which they report with a toast. Several of the other
 * callbacks only log.
 */
package uno.offline.classic.platform;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.g;

import java.util.List;

import uno.offline.classic.AndroidLauncher;

class GameRoomListener implements e, com.google.android.gms.games.multiplayer.realtime.b, f, g
{
    private final String logTag = "ActionsResolverListener";
	private AndroidLauncher activity;
    private com.google.a.a.a.a apiClient;
	private ActionsResolverHelper platform;
	
	GameRoomListener(final AndroidLauncher activity, final com.google.a.a.a.a apiClient, ActionsResolverHelper platform)
	{
		this.activity = activity;
        this.apiClient = apiClient;
        this.platform = platform;
	}
	
	@Override
	public void a(int statusCode, Room room)
	{
		Log.d(this.logTag, "onRoomCreated(" + statusCode + ", " + room + ")");
		this.activity.game.hideLoading();
		// Only on status 0 is room.b() kept as platform.roomId and the waiting room shown.
		if (statusCode != 0)
		{
			this.platform.showToast("Failed to create Game Room");
		}
		else
		{
			this.platform.roomId = room.b();
			this.platform.showWaitingRoom(room, 2);
		}
	}
	
	@Override
	public void a(int statusCode, String roomId)
	{
		Log.d(this.logTag, "onLeftRoom, code " + statusCode);
		this.activity.game.hideLoading();
	}
	
	@Override
	public void a(Invitation invitation)
	{
		// The invitation's c() value is kept as pendingInvite so that a later removal callback can
		// be matched against it, and the game is passed invitation.d().f().
		this.platform.pendingInvite = invitation.c();
		Log.d(this.logTag, "Invitation Recieved: " + this.platform.pendingInvite);
		this.activity.game.onInvitationReceived(invitation.d().f());
	}
	
	@Override
	public void a(RealTimeMessage message)
	{
		Log.d(this.logTag, "Realtime Message Recieved");
		// The raw bytes go to the game unparsed, and turning them back into a NetworkMessage is
		// left to the receiver.
		byte[] msg = message.getMessageData();
		this.activity.game.onMessageReceived(msg);
	}
	
	@Override
	public void a(Room room)
	{
		Log.d(this.logTag, "OnRoomConnecting : " + room.b());
	}
	
	@Override
	public void a(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeerInvitedToRoom : " + room.b());
	}
	
	@Override
	public void a(String m)
	{
		// Only a removal that matches the stored pending invite clears it and notifies the game.
		// Other ids are ignored, and so is any removal when nothing is pending.
		if ((this.platform.pendingInvite != null) && (this.platform.pendingInvite.equals(m)))
		{
			Log.d(this.logTag, "Invitation Removed: " + this.platform.pendingInvite);
			this.platform.pendingInvite = null;
			this.activity.game.onInvitationRemoved();
		}
	}
	
	@Override
	public void b(int statusCode, Room room)
	{
		Log.d(this.logTag, "onJoinedRoom(" + statusCode + ", " + room + ")");
		this.activity.game.hideLoading();
        // Unlike the creation callback, success here does not set platform.roomId and opens the
        // waiting room directly.
        if (statusCode != 0)
        {
        	Log.e(this.logTag, "*** Error: onRoomConnected, status " + statusCode);
        	this.platform.showToast("Failed to Join Room");
        }
        else
        {
        	this.platform.showWaitingRoom(room, 2);
        }
	}
	
	@Override
	public void b(Room room)
	{
		Log.d(this.logTag, "OnRoomAutoMatching : " + room.b());
	}
	
	@Override
	public void b(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeerDeclined : " + room.b());
	}
	
	@Override
	public void b(String p)
	{
		Log.d(this.logTag, "onP2PConnected : " + p);
	}
	
	@Override
	public void c(int statusCode, Room room)
	{
		Log.d(this.logTag, "onRoomConnected(" + statusCode + ", " + room + ")");
		this.activity.game.hideLoading();
        if (statusCode != 0)
        {
        	Log.e(this.logTag, "*** Error: onRoomConnected, status " + statusCode);
        	this.platform.showToast("Failed to Connect to Room");
        }
        else
        {
        	// participants is refreshed only when a room is given, while startGame runs either
        	// way.
        	if (room != null) {
              this.platform.participants = room.i();
            }
        	this.platform.startGame();
        }
	}
	
	@Override
	public void c(Room room)
	{
		Log.d(this.logTag, "onConnectedToRoom.");
		
        this.platform.participants = room.i();
        this.platform.myParticipantId = room.a(Games.l.a(apiClient.b()));
        
        // roomId is filled here only while it is still null, which covers the join path because
        // that callback leaves it unset.
        if (this.platform.roomId == null) {
          this.platform.roomId = room.b();
        }
        Log.d(this.logTag, "Room ID: " + this.platform.roomId);
        Log.d(this.logTag, "My ID " + this.platform.myParticipantId);
        Log.d(this.logTag, "<< CONNECTED TO ROOM>>");
	}
	
	@Override
	public void c(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeerJoined : " + room.b());
	}
	
	@Override
	public void c(String p)
	{
		Log.d(this.logTag, "onP2PDisConnected : " + p);
	}
	
	@Override
	public void d(Room room)
	{
		Log.d(this.logTag, "onDisconnectedFromRoom : " + room.b());
		// Clearing roomId lets the next connection set it again through the null check in the
		// connected-to-room callback.
		this.platform.roomId = null;
		this.activity.game.onDisconnected("Network");
	}
	
	@Override
	public void d(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeerLeft : " + room.b());
		// A peer leaving and peers disconnecting are both reported to the game as "OtherPlayer",
		// while losing the room itself is reported as "Network".
		this.activity.game.onDisconnected("OtherPlayer");
	}
	 
	@Override
	public void e(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeersConnected : " + room.b());
	}
	
	@Override
	public void f(Room room, List<String> s)
	{
		Log.d(this.logTag, "onPeersDisconnected : " + room.b());
		this.activity.game.onDisconnected("OtherPlayer");
	}
}
