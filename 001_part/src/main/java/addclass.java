import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/** 
 * Adds files to a class file.
 *
 * Each added file is stored as class attributes: one attribute holding the
 * file name, followed by attributes holding the file data in chunks of at
 * most 64000 bytes. The attribute names are added to the constant pool.
 *
 * The file to which other files are added is the first parameter. The file
 * that is created with the added files is the second parameter. The files to
 * add are any number of files on the command line, or -llistfile
 * specifies the file name of a file that contains a list of files to add.
 * To add all files in a directory, use a directory name like this 
 * "myDir/Bin/*.*".
 */
public class addclass
{
    /** 
     * Primary entry point.
     *
     * @param args the existing class file, the class file to create, then
     * the files to add, -l followed by a list file, or a directory
     * followed by *.*
     */
    public static void main(String args[])
    {
        // Needs the source class, the output class, and at least one file, -l list or *.* entry.
        if (args.length<3) {
            System.out.println("addclass class_file new_class_file files_to_add...|-lfile_list");
            System.exit(1);
        }

        try {
            FileInputStream f = new FileInputStream(args[0]);

            System.out.println("Creating class file "+args[1]);
            ClassFile cf = new ClassFile();
            if (!cf.read(f)) {
                System.out.println("Unable to read "+args[0]+" class file.");
                System.exit(1);
            }
            f.close();

            // Read the files to add and create an array of those file names.
            String fileList[] = null;
            // Two passes over the list file. The first counts the lines naming existing files to
            // size the array, and the second fills it. Each pass ends when readLine returns null
            // at end of file and trim throws. Slots 0 and 1 hold the two class files, so the files
            // to add start at index 2, as with plain arguments.
            if (args[2].startsWith("-l")) {
		String sFileName = args[2].substring(2);
		int fileCount = 2;	// one for source class, one for out class
		try {
		    RandomAccessFile raf = new RandomAccessFile(sFileName,"r");
		    String line;
		    try {
			// reading stops at the exception thrown at end of file
			while ( true ) {
			    line = raf.readLine().trim();
			    if ( new File(line).exists() )
				fileCount++;
			}
		    }
		    catch(Exception e) {
			raf.close();
			fileList = new String[fileCount];
		    }
		    fileList[0] = args[0];
		    fileList[1] = args[1];
		    raf = new RandomAccessFile(sFileName,"r");
		    fileCount = 2;
		    try {
			while( true ) {
			    line = raf.readLine().trim();
			    if ( new File(line).exists() ) {
				fileList[fileCount++] = line;
			    }
			}
		    }
		    catch(Exception e) {
			raf.close();
		    }
		}
		catch(Exception e) {
		    System.out.println("ERROR");
		    e.printStackTrace();
		    System.exit(1);
		}
	    }
            else if (args[2].endsWith("*.*")) {
		// The text before "*.*" is joined directly to each entry name, so it has to end with a
		// separator, as in "myDir/Bin/". Subdirectories fail isFile and are left out.
		int dirLen = args[2].length() - 3;
		String sDir = "."+File.separator;
		if ( dirLen > 0 )
		    sDir = args[2].substring(0,dirLen);
		int fileCount = 2;
		try {
		    File fDir = new File(sDir);
		    System.out.println("Looking at dir="+sDir+".");
		    String[] fileA = fDir.list();
		    for ( int i = 0; i < fileA.length; i++ ) {
			File f2 = new File(sDir+fileA[i]);
			if ( f2.isFile() )
			    fileCount++;
		    }
		    fileList = new String[fileCount];
		    fileList[0] = args[0];
		    fileList[1] = args[1];
		    fileCount = 2;
		    for ( int i = 0; i < fileA.length; i++ ) {
			File f2 = new File(sDir+fileA[i]);
			if ( f2.isFile() )
			    fileList[fileCount++] = sDir+fileA[i];
		    }
		}
		catch(Exception e) {
		    System.out.println("ERROR");
		    e.printStackTrace();
		    System.exit(1);
		}
	    }
	    else
		fileList = args;

            // Read each file in 64000 byte chunks and add each chunk
            // to the class file as an attribute.

	    // Chunk size in bytes.
            int chunkSize = 64000;
            // Number of bytes read into the last chunk.
            int rLen = -1;
            // id grows across every name record and chunk of every file, so each attribute name is
            // unique. A file with two chunks uses 1, 2 and 3, and the next file starts at 4.
            int id = 1;

            for (int idx=2; idx<fileList.length; idx++) {
                // The output file is never added to itself.
                if ( !fileList[idx].equals(fileList[1]) ) {
		    File f2 = new File(fileList[idx]);
		    if ( f2.isFile() ) {

			RandomAccessFile eF = new RandomAccessFile(fileList[idx],"r");
			String sID = Integer.toString(id++);
			ConstantPoolItem cType = new ConstantPoolItem(sID);
			cf.addConstantPoolItem(cType);

			// 0->9 means 'ITJ'+id padded to 7 digits (e.g. 'ITJ0000001').
			// 10   means high byte of the length of the data
			// 11   means low byte of the length of the data
			// 12   means record type (1=file name, 0=file data)

			String iDe = sID;
			// Header name is "ITJ" plus the id padded to 7 digits, for 10 bytes in all. For
			// example, 42 becomes "ITJ0000042".
			while (iDe.length()<7)
			    iDe = "0"+iDe;

			iDe = "ITJ"+iDe;

			// Only the base name after the last \ or / is stored.
			String oFN = fileList[idx];
			if ( oFN.lastIndexOf("\\") > -1 )
			    oFN = oFN.substring(oFN.lastIndexOf("\\")+1);
			if ( oFN.lastIndexOf("/") > -1 )
			    oFN = oFN.substring(oFN.lastIndexOf("/")+1);
			{
			    int offset = 0;
			    int record = 1;
			    int fnLen = oFN.getBytes().length;
			    byte dataA[] = new byte[13+fnLen];
			    // ITJ+id
			    byte nbA[] = iDe.getBytes();
			    for (offset=0; offset<10; offset++) {
				dataA[offset] = nbA[offset];
			    }
			    // high byte of file name length
			    dataA[10] = (byte)(fnLen/256);
			    // low byte of file name length
			    dataA[11] = (byte)(fnLen%256);
			    // record type
			    dataA[12] = (byte)record;

			    byte nbA2[] = oFN.getBytes();
			    for (int i2=0; i2<fnLen; i2++) {
				dataA[i2+13] = nbA2[i2];
			    }

			    AttributeItem a = new AttributeItem(cType, dataA);
			    cf.addAttribute(a);

			    System.out.print("Adding "+oFN);
			}
			do {
			    // Data is read straight in after the 13-byte header.
			    byte dataA[] = new byte[chunkSize+13];
			    rLen = eF.read(dataA,13,chunkSize);
			    if (rLen!=-1) {
				System.out.print(".");
				String sID2 = Integer.toString(id++);
				ConstantPoolItem cType2 = new ConstantPoolItem(sID2);
				cf.addConstantPoolItem(cType2);

				iDe = sID2;
				while (iDe.length()<7)
				    iDe = "0"+iDe;

				iDe = "ITJ"+iDe;

				{
				    int offset = 0;
				    int record = 0;
				    // ITJ+id
				    byte nbA[] = iDe.getBytes();
				    for (offset=0; offset<10; offset++)
					dataA[offset] = nbA[offset];
				    // high byte of num bytes read
				    dataA[10] = (byte)(rLen/256);
				    // low byte of num bytes read
				    dataA[11] = (byte)(rLen%256);
				    // record type
				    dataA[12] = (byte)record;
				}
				AttributeItem a = null;
				// A short last chunk is copied into exactly rLen + 13 bytes, so no unused tail is
				// stored. An empty file gets only its name record.
				if (rLen!=chunkSize) {
				    byte newA[] = new byte[rLen+13];
				    for (int i2=0; i2<(rLen+13); i2++)
					newA[i2] = dataA[i2];
				    a = new AttributeItem(cType2, newA);
				} else
				    a = new AttributeItem(cType2, dataA);
				cf.addAttribute(a);
			    }
		    	} while (rLen!=-1);
			eF.close();
			System.out.println();
		    }
		}
            }

            // fileList[1] is args[1] in all three modes.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(fileList[1]));
            cf.write(out);
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

}
