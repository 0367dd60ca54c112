package com.belrefen.loveserver;

import android.os.Environment;

import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.mirivia.shared.SharedActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The player's save files: the option file and four save files in the app's save folder. For the
 * server they are packed in one byte array, each file as its length and then its bytes, -1 for a
 * file that is absent.
 */
public class FileActivity {
	private static final int[] SAVE_FILES = { R.string.saveoptionfileName, R.string.savefileName1, R.string.savefileName2, R.string.savefileName3, R.string.savefileName4 };

	private SharedActivity app;
	private byte[] readInfo = new byte[0];

	public FileActivity(SharedActivity _app)
	{
		app = _app;
	}

	private File AppFile(int name)
	{
		return new File(new File(app.getFilesDir(), app.getString(R.string.savepathApp)), app.getString(name));
	}

	public void FileDataSaveFileLoad()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int name : SAVE_FILES) {
				byte[] data = ReadFile(AppFile(name));
				out.writeInt(data == null ? -1 : data.length);
				if (data != null) {
					out.write(data);
				}
			}
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		readInfo = bytes.toByteArray();
	}

	public byte[] GetReadInfo()
	{
		return readInfo;
	}

	/** Writes the files packed in _data back; a file given as absent is left alone. */
	public void FileDataSaveFileMake(byte[] _data)
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(_data));
		try {
			for (int name : SAVE_FILES) {
				int len = in.readInt();
				if (len < 0) {
					continue;
				}
				byte[] data = new byte[len];
				in.readFully(data);
				WriteFile(AppFile(name), data);
			}
		} catch (IOException e) {
			// a short array restores only the files it holds
		}
	}

	/** Moves save files left in the old LAPtech folder into the app's folder; 1 if any moved. */
	public int FileDataMove()
	{
		int moved = 0;
		File oldDir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.savepathLAPtech));
		for (int name : SAVE_FILES) {
			File oldFile = new File(oldDir, app.getString(name));
			byte[] data = ReadFile(oldFile);
			try {
				if (data != null) {
					WriteFile(AppFile(name), data);
					oldFile.delete();
					moved = 1;
				}
			} catch (IOException e) {
				// the old file stays where it is
			}
		}
		return moved;
	}

	private static byte[] ReadFile(File file)
	{
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				new DataInputStream(in).readFully(data);
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static void WriteFile(File file, byte[] data) throws IOException
	{
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
