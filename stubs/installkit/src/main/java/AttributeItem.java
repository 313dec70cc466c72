// Stand-in for the install toolkit's AttributeItem: a class attribute with a name from the constant pool and raw data, written by ASM.
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ByteVector;
import org.objectweb.asm.ClassWriter;

public class AttributeItem extends Attribute
{
	private byte data[];

	public AttributeItem (ConstantPoolItem name, byte data[])
	 {
		super (name.text);
		this.data = data;
	 }

	protected ByteVector write (ClassWriter classWriter, byte code[], int codeLength, int maxStack, int maxLocals)
	 {
		return new ByteVector (data.length).putByteArray (data, 0, data.length);
	 }
}
