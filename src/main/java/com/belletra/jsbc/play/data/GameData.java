package com.belletra.jsbc.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapInfo;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * The race request handed to RaceActivity: mode, level (map id), the chosen stage's race type and
 * the player's car.
 */
public class GameData implements Parcelable {

	public RaceDescriptor.RaceMode mode;
	public int mapId;
	public Race.RaceType raceType;
	public int carId;

	/** The race the player has chosen (PlayerInfo's map, stage and car). */
	public static GameData create(RaceDescriptor.RaceMode mode) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		GameData data = new GameData();
		data.mode = mode;
		data.mapId = info.MAP_ID;
		data.raceType = stageType(info.MAP_ID, info.MAP_ID_INDEX);
		data.carId = info.CAR_ID;
		return data;
	}

	/** Stage types of the map table: 1 race, 2 eliminate, 3 challenge (timing). */
	private static Race.RaceType stageType(int mapId, int stage) {
		for (MapInfo map : Init.ALL_MAP) {
			if (map.getId() == mapId) {
				switch (map.getMapModels().get(stage - 1).getType()) {
				case 2:
					return Race.RaceType.ELIMINATE;
				case 3:
					return Race.RaceType.TIMING;
				default:
					return Race.RaceType.NORMAL;
				}
			}
		}
		throw new RuntimeException("no map " + mapId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mode.name());
		dest.writeInt(mapId);
		dest.writeString(raceType.name());
		dest.writeInt(carId);
	}

	public static final Parcelable.Creator<GameData> CREATOR = new Parcelable.Creator<GameData>() {
		@Override
		public GameData createFromParcel(Parcel source) {
			GameData data = new GameData();
			data.mode = RaceDescriptor.RaceMode.valueOf(source.readString());
			data.mapId = source.readInt();
			data.raceType = Race.RaceType.valueOf(source.readString());
			data.carId = source.readInt();
			return data;
		}

		@Override
		public GameData[] newArray(int size) {
			return new GameData[size];
		}
	};
}
