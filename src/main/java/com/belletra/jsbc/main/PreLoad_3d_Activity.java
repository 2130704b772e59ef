/*
 * Static helpers that fill the jPCT TextureManager and the SoundPlayer before 3D play, plus a
 * toast helper; no activity state is used. preloadTextures adds four 8×8 solid-colour textures and
 * the wheel texture only if absent, but reloads every car and player texture on each call, then
 * compresses the manager. loadSelectedPlayerTexture adds just the selected player's texture when
 * missing, and loadSound registers the whole sound set once.
 */
package com.belletra.jsbc.main;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class PreLoad_3d_Activity {

	/**
	 * Player and car textures are numbered from 1 to these counts in both file paths and texture
	 * names.
	 */
	public static final int PLAYER_NUM = 5;
	public static final int CAR_NUM = 7;
	public static boolean hasBeenLoadedTheGame = false;

	public static void preloadTextures() {
		
		TextureManager tm = TextureManager.getInstance();
		//地面防御
		if ( tm.getTextureID( "defense" ) == -1 ) {
			// An 8×8 texture of one RGBA colour; the fourth RGBColor argument is alpha.
			Texture texture = new Texture( 8, 8, new RGBColor(2, 213, 238, 100) );
			tm.addTexture( "defense", texture );
		}
		//地面炸弹
		if ( tm.getTextureID("missiletexture") == -1 ) {
			Texture texture = new Texture( 8, 8, new RGBColor( 255, 36, 0, 100 ) );
			tm.addTexture( "missiletexture", texture );
		}
		//道具
		if ( tm.getTextureID( "bigitem" ) == -1 ) {
			Texture texture = new Texture( 8, 8, new RGBColor(88, 14, 123, 100) );
			tm.addTexture( "bigitem", texture );
		}
		//道具盒子
		if ( tm.getTextureID( "prop" ) == -1 ) {
			Texture texture = new Texture( 8, 8, new RGBColor( 255, 36, 0, 100 ) );
			tm.addTexture( "prop", texture );
		}

		// Car textures are loaded on every call; an existing name is replaced, not added twice,
		// since addTexture on a taken name would clash.
		for (int i = 0; i < CAR_NUM; i++) {
			Texture carT = Res.texture.load("car/textures/car_"+(i+1)+".jpg",true);
			if ( tm.getTextureID( "car_"+(i+1)+"_texture" ) == -1 ) {
				tm.addTexture( "car_"+(i+1)+"_texture", carT );
			} else {
				tm.replaceTexture("car_"+(i+1)+"_texture", carT );
			}
		}

		// Unlike the cars, the wheel texture is only loaded the first time.
		if ( tm.getTextureID( "wheels_ui" ) == -1 ) {
			Texture wheelT = Res.texture.load("car/textures/wheels.jpg",false);
			tm.addTexture( "wheels_ui", wheelT );
		} 
		
		// Same add-or-replace pattern as the cars: player_1_texture to player_5_texture, from
		// playertexture_1.jpg to playertexture_5.jpg.
		for (int i = 0; i < PLAYER_NUM; i++) {
			Texture playerT = Res.texture.load("player/textures/playertexture_"+(i+1)+".jpg",false);
			if ( tm.getTextureID( "player_"+(i+1)+"_texture" ) == -1 ) {
				tm.addTexture( "player_"+(i+1)+"_texture", playerT );
			} else {
				tm.replaceTexture("player_"+(i+1)+"_texture", playerT );
			}
		}
		
		// Compressing after all adds and replaces covers every texture loaded above in one pass.
		TextureManager.getInstance().compress();
	}

	public static void loadSelectedPlayerTexture() {
		TextureManager tm = TextureManager.getInstance();
		// PLAYER_ID is zero-based: for example, ID 2 maps to "player_3_texture" loaded from
		// playertexture_3.jpg.
		int slectedPlayerIndex = PlayerInfo.getInstance().PLAYER_ID;
		if ( tm.getTextureID("player_"+(slectedPlayerIndex+1)+"_texture") == -1 ) {
			Texture playerT = Res.texture.load("player/textures/playertexture_"
					+(slectedPlayerIndex+1)+".jpg",false);
			tm.addTexture("player_"+(slectedPlayerIndex+1)+"_texture", playerT );
			// Compression only runs when a texture was actually added, so a repeat call does no
			// work.
			TextureManager.getInstance().compress();
		}
	}

	public static void loadSound(){
		// Only "last_group" is checked, on the assumption that all the sounds are registered
		// together; if it is present, none of the sounds below are added again.
		if ( !SoundPlayer.getSingleton().hasSound( R.raw("last_group") ) ) {
			SoundPlayer.getSingleton().addSound(R.raw("last_group"));
			SoundPlayer.getSingleton().addSound(R.raw("one"));
			SoundPlayer.getSingleton().addSound(R.raw("two"));
			SoundPlayer.getSingleton().addSound(R.raw("three"));
			SoundPlayer.getSingleton().addSound(R.raw("go"));
			SoundPlayer.getSingleton().addSound(R.raw("win"));
			//道具使用声音
			SoundPlayer.getSingleton().addSound(R.raw("usehudun"));
			SoundPlayer.getSingleton().addSound(R.raw("usecitie"));
			SoundPlayer.getSingleton().addSound(R.raw("usejiasu"));
			SoundPlayer.getSingleton().addSound(R.raw("useqipao"));
			SoundPlayer.getSingleton().addSound(R.raw("usedaodan"));
			//道具使用提示声音
			SoundPlayer.getSingleton().addSound(R.raw("tips_caozuo"));
			SoundPlayer.getSingleton().addSound(R.raw("tips_citie"));
			SoundPlayer.getSingleton().addSound(R.raw("tips_daodan"));
			SoundPlayer.getSingleton().addSound(R.raw("tips_hudun"));
			SoundPlayer.getSingleton().addSound(R.raw("tips_jiasu"));
			SoundPlayer.getSingleton().addSound(R.raw("tips_qipao"));
			
			SoundPlayer.getSingleton().addSound(R.raw("tilibuzu"));
			SoundPlayer.getSingleton().addSound(R.raw("speedquick"));
			SoundPlayer.getSingleton().addSound(R.raw("lost"));
			SoundPlayer.getSingleton().addSound(R.raw("getprop"));
			SoundPlayer.getSingleton().addSound(R.raw("getgold"));
			//播放角色语音
			SoundPlayer.getSingleton().addSound(R.raw("gamestar_mom"));
			SoundPlayer.getSingleton().addSound(R.raw("datou_lose"));
			SoundPlayer.getSingleton().addSound(R.raw("datou_win"));//胜利者是大头
			SoundPlayer.getSingleton().addSound(R.raw("chaoche3_datou"));//骂大头
			SoundPlayer.getSingleton().addSound(R.raw("chaoche2_mom"));//骂妈妈
			SoundPlayer.getSingleton().addSound(R.raw("chaoche1_dad"));//骂爸爸
			SoundPlayer.getSingleton().addSound(R.raw("beijizhong"));
			SoundPlayer.getSingleton().addSound(R.raw("beichaoche"));
			SoundPlayer.getSingleton().addSound(R.raw("acc_jiasudai"));
			SoundPlayer.getSingleton().addSound(R.raw("minehitted"));
			//汽车击中汽车音效--导弹的声音
			SoundPlayer.getSingleton().addSound(R.raw("missible"));
			SoundPlayer.getSingleton().addSound(R.raw("madasheng"));
			SoundPlayer.getSingleton().addSound(R.raw("motor"));
		}
	}
	/**The toast text Message.
	 */
	public static void toast( Context context, String msg) {
		Toast toast = Toast.makeText( context, msg, Toast.LENGTH_SHORT );
		// Centres the toast horizontally with no offset.
		toast.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL, 0, 0 );
		toast.show();
	}
}
