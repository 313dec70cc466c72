// Stand-in for the install toolkit's ConstantPoolItem: a text (UTF8) constant to add to a class file's constant pool.
public class ConstantPoolItem
{
	String text;

	public ConstantPoolItem (String text)
	 {
		this.text = text;
	 }
}
