package parameter;

/**
 * One step of an FDE parameter: the command type byte, the parameter id and the direction.
 */
public class ParameterCommand {
    private final byte commandType;
    private final int parameterId;
    private final boolean increase;

    public ParameterCommand(byte commandType, int parameterId, boolean increase) {
        this.commandType = commandType;
        this.parameterId = parameterId;
        this.increase = increase;
    }

    public byte getCommandType() {
        return commandType;
    }

    public int getParameterId() {
        return parameterId;
    }

    public boolean isIncrease() {
        return increase;
    }
}
