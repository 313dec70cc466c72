// Stand-in for the install toolkit's ClassFile: reads a class file and writes it back with added constant pool items and class attributes, through ASM.
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class ClassFile
{
	private ClassReader reader;
	private Vector items = new Vector ();
	private Vector attributes = new Vector ();

	/** Whether in holds a class file. */
	public boolean read (InputStream in)
	 {
		try
		 {
			reader = new ClassReader (in);
			return true;
		 }
		catch (Exception e)
		 {
			return false;
		 }
	 }

	public void addConstantPoolItem (ConstantPoolItem item)
	 {
		items.addElement (item);
	 }

	public void addAttribute (AttributeItem attribute)
	 {
		attributes.addElement (attribute);
	 }

	/** Writes the class read, with the items added to its constant pool and the attributes after its own, in the order added. */
	public void write (DataOutputStream out) throws IOException
	 {
		final ClassWriter writer = new ClassWriter (reader, 0);
		reader.accept (new ClassVisitor (Opcodes.ASM9, writer)
		 {
			public void visit (int version, int access, String name, String signature, String superName, String interfaces[])
			 {
				super.visit (version, access, name, signature, superName, interfaces);
				for (int i = 0; i < items.size (); i++)
					writer.newUTF8 (((ConstantPoolItem)items.elementAt (i)).text);
				// ClassWriter writes its attributes in the reverse order of their visits, so these, visited
				// first and last to first, come after the class's own in the order added.
				for (int i = attributes.size () - 1; i >= 0; i--)
					super.visitAttribute ((AttributeItem)attributes.elementAt (i));
			 }
		 }, 0);
		out.write (writer.toByteArray ());
		out.flush ();
	 }
}
