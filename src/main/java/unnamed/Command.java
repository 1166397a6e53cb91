package unnamed;

public interface Command extends CommandBase {
}
