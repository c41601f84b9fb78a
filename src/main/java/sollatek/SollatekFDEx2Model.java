package sollatek;

/**
 * The status an FDEx2 controller advertises: the same fields as an FDE controller's.
 */
public class SollatekFDEx2Model extends SollatekFDEModel {
    public SollatekFDEx2Model(byte[] data) {
        super(data);
    }
}
